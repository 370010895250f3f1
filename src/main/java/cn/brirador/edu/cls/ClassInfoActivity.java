/*
 * A plain activity that only sets the activity_class_info layout as its content.
 */
package cn.brirador.edu.cls;

import android.app.Activity;
import android.os.Bundle;

import cn.brirador.edu.R;

public class ClassInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_info);
    }
}
