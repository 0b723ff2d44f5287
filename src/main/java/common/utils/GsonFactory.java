package common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactory {

    /**
     * Times are read and written as "yyyy-MM-dd HH:mm:ss", as the server sends them.
     */
    public static Gson newInstance() {
        return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }
}
