// Stand-in for the host platform's error code: a code, a message pattern and its localisable text.
package kd.bos.exception;

import java.io.Serializable;

public class ErrorCode implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String code;
    private final String message;
    private LangMessage langMessage;

    public ErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /** Builds a code whose text is loaded by key from the project's resources. */
    public static ErrorCode of(String code, String key, String project, String desc) {
        ErrorCode errorCode = new ErrorCode(code, desc);
        errorCode.langMessage = new LangMessage(key, project, desc);
        return errorCode;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public LangMessage getLangMessage() {
        return langMessage;
    }

    @Override
    public String toString() {
        return code + ":" + message;
    }

    public static class LangMessage implements Serializable {
        private static final long serialVersionUID = 1L;
        private final String key;
        private final String project;
        private final String desc;

        public LangMessage(String key, String project, String desc) {
            this.key = key;
            this.project = project;
            this.desc = desc;
        }

        public String getKey() {
            return key;
        }

        public String getProject() {
            return project;
        }

        public String getDesc() {
            return desc;
        }
    }
}
