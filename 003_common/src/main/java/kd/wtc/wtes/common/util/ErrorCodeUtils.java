/*
 * Turns an ErrorCode into display text: it loads the localized pattern through ResManager when a
 * LangMessage exists, otherwise it uses the raw message, then fills placeholders with
 * MessageFormat.
 */
package kd.wtc.wtes.common.util;

import java.text.MessageFormat;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;

/**
 * ErrorCode 扩展工具类
 */
public final class ErrorCodeUtils {
    /**
     * 获取LangMessage的message
     *
     * @param errorCode
     * @return
     */
    public static String getMessage (ErrorCode errorCode, Object... args) {
        ErrorCode.LangMessage langMessage = errorCode.getLangMessage();
        String msgPattern;
        if (langMessage == null) {
            msgPattern = errorCode.getMessage();
        } else {
            msgPattern =  ResManager.loadKDString(langMessage.getDesc(), langMessage.getKey(), langMessage.getProject());
        }
        // An empty pattern returns an empty string instead of being formatted.
        if (Strings.isEmpty(msgPattern)) {
            return "";
        }

        // Without arguments the pattern is returned as is, so MessageFormat never processes its
        // quotes or braces.
        return args == null || args.length == 0?msgPattern:MessageFormat.format(msgPattern, args);
    }

    private ErrorCodeUtils () {
    }
}
