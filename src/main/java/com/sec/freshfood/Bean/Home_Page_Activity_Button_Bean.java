/*
 * Holds a response whose body has two entries, shake and taste, each with an image URL and an int
 * isOpen flag, plus a header with a result code and message. It is a plain holder: every method
 * stores or returns a field, and nothing is filled or checked here.
 */
package com.sec.freshfood.Bean;

public class Home_Page_Activity_Button_Bean {

    private RespBodyBean respBody;
    private RespHeaderBean respHeader;

    public RespBodyBean getRespBody() {
        return respBody;
    }

    public void setRespBody(RespBodyBean respBody) {
        this.respBody = respBody;
    }

    public RespHeaderBean getRespHeader() {
        return respHeader;
    }

    public void setRespHeader(RespHeaderBean respHeader) {
        this.respHeader = respHeader;
    }

    public static class RespBodyBean {

        /**
         * Both entries are null until set, so each needs its own null check before its URL or flag
         * is read.
         */
        private ShakeBean shake;
        private TasteBean taste;

        public ShakeBean getShake() {
            return shake;
        }

        public void setShake(ShakeBean shake) {
            this.shake = shake;
        }

        public TasteBean getTaste() {
            return taste;
        }

        public void setTaste(TasteBean taste) {
            this.taste = taste;
        }

        public static class ShakeBean {

            private String imgUrl;
            /**
             * An int rather than a boolean, so callers compare it against numbers; unset, it reads
             * 0. ShakeBean and TasteBean have identical fields but are distinct types.
             */
            private int isOpen;

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public int getIsOpen() {
                return isOpen;
            }

            public void setIsOpen(int isOpen) {
                this.isOpen = isOpen;
            }
        }

        public static class TasteBean {

            private String imgUrl;
            private int isOpen;

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public int getIsOpen() {
                return isOpen;
            }

            public void setIsOpen(int isOpen) {
                this.isOpen = isOpen;
            }
        }
    }

    /**
     * A separate class from AllOrderBean.RespHeaderBean despite the identical fields, so the two
     * are not interchangeable.
     */
    public static class RespHeaderBean {

        private String message;
        private int resultCode;

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
