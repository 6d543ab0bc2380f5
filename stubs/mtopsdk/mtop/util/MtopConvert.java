// Stand-in for the server API client's converter: reads a JSON body into a data object with Gson.
package mtopsdk.mtop.util;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

public class MtopConvert {

    public static <T> T jsonToOutputDO(byte[] json, Class<T> outClass) {
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(new String(json, StandardCharsets.UTF_8), outClass);
    }
}
