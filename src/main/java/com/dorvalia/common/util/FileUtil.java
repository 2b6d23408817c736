package com.dorvalia.common.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Describe : 文件工具
 */
public class FileUtil {

    /**
     * MIME type from the file extension; the wildcard type when it is unknown or file is null.
     */
    public static String getMIMEType(File file) {
        String type = null;
        if (file != null) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
            }
        }
        return type == null ? "*/*" : type;
    }

    /**
     * From Android N on, a content:// uri from the FileProvider with authority
     * "&lt;packageName&gt;.fileprovider" (declared in the manifest with res/xml/file_paths.xml);
     * before that a file:// uri.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
