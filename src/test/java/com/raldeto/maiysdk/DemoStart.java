/*
 * Prints the server's url and every visible view of the demo activity's content, one per line, to
 * standard output, so the starting screen can be read from the command line.
 */
package com.raldeto.maiysdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command: mvn -q test -Dtest=DemoStart -Dsurefire.failIfNoSpecifiedTests=false */
@RunWith(RobolectricTestRunner.class)
public class DemoStart extends DemoScreen {
    @Test
    public void printScreen() {
        StringBuilder screen = new StringBuilder("platform stand-in at " + server.url() + "\n");
        print(activity.findViewById(android.R.id.content), screen);
        System.out.print(screen);
    }
}
