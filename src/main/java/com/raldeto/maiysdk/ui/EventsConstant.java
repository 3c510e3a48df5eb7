/*
 * String keys for analytics tracking events, grouped into nested interfaces by letter and, for C,
 * D and E, by sub-group. Each value repeats its constant's name with underscores turned into
 * hyphens; for example, B_15 is "B-15". Interface fields are implicitly public static final, so
 * every key is a compile-time constant. The keys can therefore be inlined at call sites and used
 * as switch case labels.
 */
package com.raldeto.maiysdk.ui;

public class EventsConstant {


    //埋点相关
    public interface A {
        String A_1 = "A-1";
        String A_2 = "A-2";
        String A_3 = "A-3";
    }

    public interface B {
        String B_1 = "B-1";
        String B_2 = "B-2";
        String B_3 = "B-3";
        String B_4 = "B-4";
        String B_5 = "B-5";
        String B_15 = "B-15";
        String B_19 = "B-19";
        String B_20 = "B-20";
        String B_21 = "B-21";
        String B_22 = "B-22";
        String B_23 = "B-23";
        String B_24 = "B-24";
        String B_25 = "B-25";
        String B_28 = "B-28";
    }

    /**
     * C, D and E add one more level of nesting, so their keys need two qualifiers, as in
     * EventsConstant.C.C_2.C_2_3, which holds "C-2-3".
     */
    public interface C {


        interface C_1 {
            String C_1_1 = "C-1-1";
        }

        interface C_2 {
            String C_2_1 = "C-2-1";

            String C_2_2 = "C-2-2";

            String C_2_3 = "C-2-3";

            String C_2_4 = "C-2-4";

            String C_2_5 = "C-2-5";
        }

        interface C_3 {
            String C_3_1 = "C-3-1";

            String C_3_3 = "C-3-3";

            String C_3_4 = "C-3-4";
        }

        interface C_4 {
            String C_4_1 = "C-4-1";
            String C_4_2 = "C-4-2";
        }
    }

    /**
     * D follows the same two-level scheme as C; D_1_2 resolves to "D-1-2".
     */
    public interface D {
        interface D_1 {
            String D_1_1 = "D-1-1";
            String D_1_2 = "D-1-2";
        }

        interface D_2 {
            String D_2_1 = "D-2-1";
            String D_2_2 = "D-2-2";
            String D_2_3 = "D-2-3";
        }
    }

    /**
     * E's sub-groups skip some numbers; E_1 holds only "E-1-1", "E-1-3" and "E-1-4".
     */
    public interface E {
        interface E_1 {
            String E_1_1 = "E-1-1";
            String E_1_3 = "E-1-3";
            String E_1_4 = "E-1-4";
        }

        interface E_2 {
            String E_2_1 = "E-2-1";
            String E_2_2 = "E-2-2";
        }

        interface E_3 {
            String E_3_1 = "E-3-1";
            String E_3_2 = "E-3-2";
            String E_3_3 = "E-3-3";
        }
    }
}
