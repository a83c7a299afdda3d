package encrypt.pck;

/**
 * Backend addresses. The config request goes to the host named by the music.api.host setting
 * when it is set (see C_D_HttpUtil).
 */
public class JiaMiEncrypted {

    public static final String configBaseUrl = "https://backend.example.com/app/config";
}
