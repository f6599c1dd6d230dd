package jeez.pms.mobilesys.agentweb;

/**
 * The web client an {@link AgentWeb} uses when its screen sets none.
 */
public class DefaultWebClient extends MiddlewareWebClientBase {

    /** How a link to another app is opened. */
    public enum OpenOtherPageWays {
        ASK
    }
}
