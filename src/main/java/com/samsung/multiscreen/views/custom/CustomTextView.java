/*
 * Text views that load a font from a raw resource when built, skipping the load in the layout
 * editor. getCustomFont is called from the constructors and subclasses override it.
 */
package com.samsung.multiscreen.views.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.TextView;

import com.samsung.multiscreen.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CustomTextView extends TextView {

  public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    if (!isInEditMode()) {
      // getCustomFont runs inside the constructor, so an override must not rely on its own class's
      // fields.
      setTypeface(getCustomFont(context));
    }
  }

  public CustomTextView(Context ctx, AttributeSet attrs) {
    super(ctx, attrs);
    if (!isInEditMode()) {
      setTypeface(getCustomFont(ctx));
    }
  }

  public CustomTextView(Context ctx) {
    super(ctx);
    if (!isInEditMode()) {
      setTypeface(getCustomFont(ctx));
    }
  }

  public Typeface getCustomFont(Context ctx) {
    return readFont(R.raw.samsungsvdlight_eu);
  }

  // Copies the raw font resource to a temporary file so it can be loaded with createFromFile.
  protected Typeface readFont(int rawId) {
    Typeface font = null;
    InputStream myFontFile = getResources().openRawResource(rawId);
    String newDirectory = getContext().getCacheDir().getAbsolutePath() + "/sams_tmp";
    File newFont = new File(newDirectory);

    // The font is written to a fixed file under the cache directory and deleted after loading;
    // null is returned if the directory cannot be made or an IOException occurs.
    if (newFont.exists() || newFont.mkdirs()) {
      String newFilePath = newDirectory + "/tmp.raw";

      BufferedOutputStream bos = null;
      try {
        // The buffer is sized from available(), so the loop may need several reads for one file.
        byte[] buffer = new byte[myFontFile.available()];
        bos = new BufferedOutputStream(new FileOutputStream(newFilePath));
    
        int readBytes = 0;
        while ((readBytes = myFontFile.read(buffer)) > 0) {
          bos.write(buffer, 0, readBytes);
        }
    
        bos.close();
    
        font = Typeface.createFromFile(newFilePath);
    
        newFont = new File(newFilePath);
        newFont.delete();
      } catch (IOException e) {
      } finally {
        if (bos != null) {
          try { bos.close(); } catch (IOException e) {}
        }
      }
    }

    try { myFontFile.close(); } catch (IOException e) {}

    return font;
  }
}
