/*
 * Builds the commands of the classroom PC's screen socket (SocketService): one XML document
 * <root><function>NAME</function><tag>value</tag>…</root> per command, passed through
 * EncryptUtils.escape like the ones TouPingActivity builds itself.
 */
package cn.brirador.edu.data;

import allen.frame.tools.EncryptUtils;

public class SocketConnectHelper {
    /**
     * Created lazily by the first getInstance call and reused after that; the class holds no other
     * state, so each command string depends only on its arguments.
     */
    private static SocketConnectHelper helper;

    public static SocketConnectHelper getInstance() {
        if (helper == null) {
            helper = new SocketConnectHelper();
        }
        return helper;
    }

    /** function, then tag and value pairs */
    private String build(String function, Object... tags) {
        // Each command is one XML document starting with a UTF-8 declaration, with one element per
        // line inside root.
        StringBuilder content = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>\n");
        content.append("<function>").append(function).append("</function>\n");
        // Reads tags in pairs and drops a trailing unpaired tag: ("a", 1, "b") yields only
        // <a>1</a>. Values go through StringBuilder.append, so numbers print in decimal and a null
        // prints as null. Tag names are sent exactly as written, so changing a spelling changes
        // the command.
        for (int i = 0; i + 1 < tags.length; i += 2) {
            content.append("<").append(tags[i]).append(">").append(tags[i + 1]).append("</").append(tags[i]).append(">\n");
        }
        content.append("</root>");
        // The escape step runs on the whole finished document, not on each value.
        return EncryptUtils.escape(content.toString());
    }

    public String C2SRequest(int width, int height) {
        return build("C2STPRequest", "screenwidth", width, "screenheigt", height);
    }

    /**
     * For example, C2STBOperate(10, 20, 1) yields function C2S_TB_Operate with pointx 10, pointy
     * 20 and clicks 1.
     */
    public String C2STBOperate(int x, int y, int clicks) {
        return build("C2S_TB_Operate", "pointx", x, "pointy", y, "clicks", clicks);
    }

    public String C2SPiZhuStart() {
        // Commands with no arguments carry only the function element inside root.
        return build("C2S_PZ_Start");
    }

    public String C2SPiZhuClear() {
        return build("C2S_PZ_Clear");
    }

    public String C2SPiZhuOver() {
        return build("C2S_PZ_Over");
    }

    public String C2SConApply(String rtspUrl, int type) {
        return build("C2S_Con_Apply", "rtspurl", rtspUrl, "type", type);
    }

    public String C2SConCancel() {
        return build("C2S_Con_Cancel");
    }

    public String C2STPPicture(String content) {
        return build("C2S_TP_Picture", "content", content);
    }

    /**
     * Uses the same rtspurl tag as C2SConApply but a different function name.
     */
    public String C2STLStart(String pushUrl) {
        return build("C2S_TL_Start", "rtspurl", pushUrl);
    }

    public String C2STLOver() {
        return build("C2S_TL_Over");
    }

    /**
     * The function sent is C2S_TL_ScreenRotate, whatever the method is called.
     */
    public String C2STLScreenRatate(int orientation) {
        return build("C2S_TL_ScreenRotate", "orientation", orientation);
    }
}
