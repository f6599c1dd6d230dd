package jeez.pms.net.response;

/**
 * H5 接口的应答：Data 为结果（如第三方单点登录地址）
 */
public class H5BaseResponse {

    private String Data;

    public String getData() {
        return Data;
    }
}
