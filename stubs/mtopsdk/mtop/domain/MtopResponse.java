// Stand-in for the server API client's response: the server's return code and its JSON body.
package mtopsdk.mtop.domain;

public class MtopResponse {

    private final String retCode;
    private final byte[] bytedata;

    public MtopResponse(String retCode, byte[] bytedata) {
        this.retCode = retCode;
        this.bytedata = bytedata;
    }

    public boolean isApiSuccess() {
        return "SUCCESS".equals(retCode);
    }

    public byte[] getBytedata() {
        return bytedata;
    }
}
