package storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where saved and exported skins go.
 */
public class SkinStorage {

    /**
     * The Skins folder in the public Download folder, made when missing.
     */
    public static String getSkinsDirectory(Context context) {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Skins");
        directory.mkdirs();
        return directory.getPath();
    }
}
