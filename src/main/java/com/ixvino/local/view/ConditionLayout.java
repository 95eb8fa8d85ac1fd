/*
 * A LinearLayout that inflates view_layout_condition into itself and keeps references to a name
 * text, a state image and a press view. Setters change the text, the text color, the image and the
 * press view's visibility. All four constructors call their matching super constructor, then run
 * the same inflation and lookups. The setters work whether the view is built in code or from XML.
 */
package com.ixvino.local.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvino.local.R;

public class ConditionLayout extends LinearLayout {

    private TextView name_TextView;
    private ImageView state_ImageView;
    private View press_View;


    public ConditionLayout(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children to this layout. That is why the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.view_layout_condition,this);
        // findViewById returns null if the layout lacks this id. A setter would then throw
        // NullPointerException.
        name_TextView = (TextView) findViewById(R.id.name_TextView);
        state_ImageView = (ImageView) findViewById(R.id.state_ImageView);
        press_View = findViewById(R.id.press_View);
    }

    /**
     * This is the constructor used when the view is declared in an XML layout. attrs go to
     * LinearLayout and are not read here.
     */
    public ConditionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_layout_condition,this);
        name_TextView = (TextView) findViewById(R.id.name_TextView);
        state_ImageView = (ImageView) findViewById(R.id.state_ImageView);
        press_View = findViewById(R.id.press_View);
    }

    public ConditionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_layout_condition,this);
        name_TextView = (TextView) findViewById(R.id.name_TextView);
        state_ImageView = (ImageView) findViewById(R.id.state_ImageView);
        press_View = findViewById(R.id.press_View);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API level 21.
     */
    public ConditionLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_layout_condition,this);
        name_TextView = (TextView) findViewById(R.id.name_TextView);
        state_ImageView = (ImageView) findViewById(R.id.state_ImageView);
        press_View = findViewById(R.id.press_View);
    }

    public void setName(String name){
        this.name_TextView.setText(name);
    }

    public void setNameColor(int color){
        this.name_TextView.setTextColor(color);
    }

    /**
     * image is a drawable resource id.
     */
    public void setImage(int image){
        this.state_ImageView.setImageResource(image);
    }

    /**
     * Changes the icon and the name color in one call, so the two stay in step.
     */
    public void setState(int image,int color){
        this.state_ImageView.setImageResource(image);
        this.name_TextView.setTextColor(color);
    }

    public void setPress(int state){
        // state goes straight to setVisibility, so it must be View.VISIBLE, View.INVISIBLE or
        // View.GONE.
        press_View.setVisibility(state);
    }
}
