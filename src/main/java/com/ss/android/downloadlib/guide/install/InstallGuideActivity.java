/*
 * Shows an install-guide screen for a download id, filled from the download's record and its
 * package file. The static a(int, callback) stores the callback in the static field b and starts
 * this activity with type 6 and the id as extras; a() reads them back and gathers the guide text
 * from b(id), a byte count, and a name and icon from the archive. A missing record or unreadable
 * archive goes through a(int) instead. Since b is static, each new launch replaces the earlier
 * callback.
 */
package com.ss.android.downloadlib.guide.install;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import c.k.a.c.e$q;
import c.k.a.c.l$f;
import c.k.a.d.a.d$n;
import c.k.a.d.a.d_2;
import c.k.a.d.b.e.f;
import c.k.a.d.b.o.g;

import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.socialbase.downloader.e.a_2;
import com.ss.android.socialbase.downloader.g.c_2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安装引导页
 */
public class InstallGuideActivity extends TTDelegateActivity {

    public static d$n b;

    /**
     * 开启安装引导页
     */
    public static void a(int id, @NonNull d$n callback){
        b = callback;
        Intent intent = new Intent(e$q.a(), InstallGuideActivity.class);
        // Android needs this flag when the context that starts the activity is not itself an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", 6);
        intent.putExtra("download_info_id", id);
        e$q.a().startActivity(intent);
    }

    /**
     * 按系统获取引导文案
     */
    public final String b(int id) {
        // The checks run in order and the first that holds picks the text; if none holds the
        // result is an empty string.
        if (g.b()) {
            return l$f.f(id);
        } else if (g.d()) {
            return l$f.g(id);
        } else if (g.c()) {
            return l$f.h(id);
        } else if (g.a()) {
            return l$f.i(id);
        }
        return "";
    }

    /**
     * 处理安装意图
     */
    @Override
    public void a() {
        if (a == null) {
            a = getIntent();
        }
        int linkType = a.getIntExtra("type", 0);
        // Only type 6, the value a(int, callback) puts in, is handled.
        if (linkType != 6) {
            return;
        }
        //查询下载提示文案
        int id = a.getIntExtra("download_info_id", 0);
        String status = b(id);
        long currentBytes = l$f.m(id);
        c_2 item = f.a(e$q.a()).h(id);
        Drawable icon = null;
        String name = null;
        if (item == null) {
            a(id);
            return;
        }
        //查询下载包内容，获取名称、图标
        name = item.m1();
        File file = new File(item.p1(), item.m1());
        // Without the file, name keeps the record's value and icon stays null.
        if (file.exists()) {
            PackageInfo packageInfo = null;
            final PackageManager pm = e$q.a().getPackageManager();
            try {
                // A thrown parse error is swallowed and ends on the same path as a null result.
                packageInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), d_2.a());
            } catch (Exception e) {
            }
            if (packageInfo == null) {
                //无效包
                a(id);
                return;
            }
            final ApplicationInfo info = packageInfo.applicationInfo;
            if (info == null) {
                //无效包
                a(id);
                return;
            }
            final String filePath = file.getAbsolutePath();
            // Pointing publicSourceDir at the archive lets loadLabel and getApplicationIcon read
            // the uninstalled package's resources.
            info.publicSourceDir = filePath;
            name = info.loadLabel(pm).toString();
            icon = pm.getApplicationIcon(info);
        }
        c.k.a.c.n.a.c_2.b();
        e$q.r().a(this, id, name, icon, status, currentBytes, b);
    }

    public final void a(int id) {
        d$n callback = b;
        // With a stored callback it runs; otherwise the id is sent on as a JSON string.
        if (callback != null) {
            callback.a();
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.putOpt("download_info_id", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            e$q.g().a(null, new a_2(0, jsonObject.toString()), 6);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        e$q.r().a();
    }
}
