package common.utils;

import com.selravan.kids.config.AppCon;

import java.io.File;

public class FileStorage {

    /**
     * The file a camera photo for an icon is written to, in the temp folder.
     */
    public File createIconFile() {
        File dir = new File(AppCon.TEMP_PATH);
        dir.mkdirs();
        return new File(dir, "tempImage.jpg");
    }
}
