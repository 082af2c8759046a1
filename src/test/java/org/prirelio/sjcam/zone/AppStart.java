package org.prirelio.sjcam.zone;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.mlkit.common.internal.MlKitInitProvider;
import com.google.mlkit.common.sdkinternal.MlKitContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prirelio.sjcam.zone.stub.CameraFixture;
import org.prirelio.sjcam.zone.stub.CloudServer;
import org.prirelio.sjcam.zone.stub.EditorResourceServer;
import org.prirelio.sjcam.zone.stub.ImageAiServer;
import org.prirelio.sjcam.zone.stub.ModelServer;
import org.prirelio.sjcam.zone.stub.SpeechServer;
import org.prirelio.sjcam.zone.stub.TextVideoServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): starts the manifest's launcher activity through the app's Application, with the
 * stand-ins of the cloud, the editor resource service, the AI model server, the image AI cloud, the speech synthesis
 * and the text to video services on this machine, prints the texts and views the screen shows and saves
 * target/start.png. Before the activity it creates the manifest's content providers, as a phone does at start
 * (Robolectric doesn't): the Facebook SDK's FacebookInitProvider initialises the SDK that the live tab uses, ML Kit's
 * MlKitInitProvider the context its text recognition and person segmentation ask for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraFixture.RealSleepClock.class)   // the camera drivers' pauses take real time, as on a device
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final CloudServer server = new CloudServer();
    private static final EditorResourceServer editorResources = new EditorResourceServer();
    private static final ModelServer models = new ModelServer();
    private static final ImageAiServer imageAi = new ImageAiServer();
    private static final SpeechServer speech = new SpeechServer();
    private static final TextVideoServer textVideo = new TextVideoServer();

    @BeforeClass
    public static void startCloud() throws Exception {
        server.start(0);
        System.setProperty("zone.server", server.getBaseUrl());
        editorResources.start(0);
        editorResources.pointAppHere();
        models.start(0);
        models.pointAppHere();
        imageAi.start(0);
        imageAi.pointAppHere();
        speech.start(0);
        speech.pointAppHere();
        textVideo.start(0);
        textVideo.pointAppHere();
    }

    @AfterClass
    public static void stopCloud() {
        server.stop();
        editorResources.stop();
        models.stop();
        imageAi.stop();
        speech.stop();
        textVideo.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        createProviders();
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        View root = activity.getWindow().getDecorView();
        print(root, "");
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    /** The host's part at process start: each content provider the manifest declares is created with its declaration. */
    @SuppressWarnings("unchecked")
    public static void createProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        for (ProviderInfo provider : info.providers) {
            if (provider.name.equals(MlKitInitProvider.class.getName()) && mlKitStarted()) {
                continue;   // ML Kit's context lasts as long as the process, here the test sandbox an earlier test began
            }
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    private static boolean mlKitStarted() {
        try {
            MlKitContext.getInstance();
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
