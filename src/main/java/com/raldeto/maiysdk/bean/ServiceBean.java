/*
 * Holds the getKefu answer: contact details plus three lists whose entries share one shape.
 * QuickServiceDTO and FrequentlyQuestionDTO both extend KefuDataDTO, so Gson fills the six
 * inherited fields of every entry in the same way. Only FrequentlyQuestionDTO reads one extra key.
 * All values are read-only after decoding.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * The customer-service centre: contacts, quick services and frequent questions.
 */
public class ServiceBean {
    private String onlineTime;
    private String tel;
    private String wechatPublicNumberTitle;
    private List<KefuDataDTO> kefuData;
    private List<QuickServiceDTO> quickService;
    private List<FrequentlyQuestionDTO> frequentlyQuestion;

    public String getOnlineTime() {
        return onlineTime;
    }

    public String getTel() {
        return tel;
    }

    public String getWechatPublicNumberTitle() {
        return wechatPublicNumberTitle;
    }

    public List<KefuDataDTO> getKefuData() {
        return kefuData;
    }

    public List<QuickServiceDTO> getQuickService() {
        return quickService;
    }

    public List<FrequentlyQuestionDTO> getFrequentlyQuestion() {
        return frequentlyQuestion;
    }

    /**
     * Base shape of every entry in the three lists. Adding, removing or renaming a field here
     * changes how all of them decode.
     */
    public static class KefuDataDTO {
        private String id;
        private String type;
        private String title;
        private String icon;
        private String value;
        private String url;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getValue() {
            return value;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Declares nothing of its own and exists only as the element type of the quickService list.
     */
    public static class QuickServiceDTO extends KefuDataDTO {
    }

    public static class FrequentlyQuestionDTO extends KefuDataDTO {
        private String q;

        public String getQ() {
            return q;
        }
    }
}
