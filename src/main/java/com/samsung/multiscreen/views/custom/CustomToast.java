/*
 * Wraps a Toast around a custom layout with one text view, sized from the display on construction.
 * The setters adjust the text view or toast afterwards, and show displays it.
 */
package com.samsung.multiscreen.views.custom;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.multiscreen.R;

public class CustomToast {
    Toast     toast;
    TextView  textView;
    View      view;
    public CustomToast(Context ctx, String message) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.custom_toast, null);
        textView = (TextView) view.findViewById(R.id.toast_text);
        textView.setText(message);
        toast = new Toast(ctx);
        setDefaultValues(ctx);
        toast.setView(view);
    }
    
    public void setBackgroundColor(int color){
        textView.setBackgroundColor(color);
    }
    
    public void setDuration(int duration){
        toast.setDuration(duration);
    }
    
    public void setGravity(int gravity, int xOffset, int yOffset){
        toast.setGravity(gravity, xOffset, yOffset);
    }
    
    public void setHeight(int height){
        textView.setHeight(height);
    }
    
    public void setWidth(int width){
        textView.setWidth(width);
    }
    
    public void show(){
        toast.show();
    }
    private void setDefaultValues(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // On a 1080x1920 screen this gives a minimum height of 115, a width of 907 and a bottom
        // offset of 172 pixels.
        int heigth = (int) (size.y * 0.06);
        int width = (int) (size.x * 0.84);
        int offset = (int) (size.y * 0.09);
        textView.setMinHeight(heigth);
        textView.setWidth(width);
        toast.setGravity(Gravity.BOTTOM, 0, offset);
        toast.setDuration(Toast.LENGTH_SHORT);
    }
}
