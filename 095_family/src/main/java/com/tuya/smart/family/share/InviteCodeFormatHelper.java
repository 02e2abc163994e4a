/*
 * Checks and extracts invite codes that may be wrapped in '#' characters, as in shared text of the
 * form #code#|suffix. Every public method treats null or empty input as invalid. A code counts as
 * valid only when it is one or more ASCII letters or digits.
 */
package com.tuya.smart.family.share;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InviteCodeFormatHelper {

    private static final String CODE_PREFIX_SUFFIX = "#";
    /**
     * @param content
     * @return true : String type的邀请码格式正确 false：格式错误
     */
    public static boolean formatCorrect(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        if (content.contains(CODE_PREFIX_SUFFIX)) {
            // Each '#' becomes a space and the ends are trimmed, so "#abc123#" passes as "abc123",
            // while "#abc#|xy" keeps an inner space and fails.
            content = content.replaceAll(CODE_PREFIX_SUFFIX, " ").trim();
        }
        return InviteCodeContentFormatCorrect(content);
    }

    private static boolean InviteCodeContentFormatCorrect(String content) {
        // 检查字母数字类型
        String regex = "^[0-9A-Za-z]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        return matcher.matches();
    }


    /**
     * 提取前两个#之间的邀请码
     * 示例：APP邀请家庭：#con9xlz66d6iddi318x00aee8a1#|AdLyKmh
     * 说明：字符串包含一个#，并且其后有第二个#，两个#之间为邀请码；否则返回null
     *
     * @param content 格式 "#con9xlz66d6iddi318x00aee8a1#|AdLyKmh"
     * @return con9xlz66d6iddi318x00aee8a1
     */
    @SuppressWarnings("JavadocReference")
    public static String getInvitationCode(String content) {

        if (TextUtils.isEmpty(content)) {
            return null;
        }

        // 邀请码有两个#号
        if (content.contains(CODE_PREFIX_SUFFIX)) {
            int codeStartIndex = content.indexOf(CODE_PREFIX_SUFFIX);
            String content2 = content.substring(codeStartIndex + 1);
            if (content2.contains(CODE_PREFIX_SUFFIX)) {
                // 邀请码用两个#分割的
                int codeEndIndex = content2.indexOf(CODE_PREFIX_SUFFIX);
                // Zero means the second '#' directly follows the first, which is an empty code, so
                // null is returned. Any text before the first '#' is ignored.
                if (codeEndIndex > 0) {
                    String code = content2.substring(0, codeEndIndex);
                    return InviteCodeContentFormatCorrect(code) ? code : null;
                }
            }
        }
        return null;
    }

    public static String getFormattedInvitationCode(String code){
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        // Unlike getInvitationCode, this does no character check. "#abc#x" gives "abc". Input
        // without a leading '#', or without a later non-adjacent '#', comes back unchanged.
        if(code.startsWith(CODE_PREFIX_SUFFIX)){
            String str=code.substring(1);
            int lastCharIndex = str.indexOf("#");
            if(lastCharIndex>0){
                code=str.substring(0,lastCharIndex);
            }
        }
        return code;
    }
}
