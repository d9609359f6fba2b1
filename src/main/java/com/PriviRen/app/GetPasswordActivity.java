/*
 * Password-recovery screen that shows the get_password layout and wires its call-service button to
 * a GetPasswordClickListener built around this activity.
 */
package com.PriviRen.app;

import android.os.Bundle;
import android.widget.Button;

import com.airailways.app.R;

public class GetPasswordActivity extends SubActivity {
    private Button callServiceButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_password);
        
        callServiceButton = (Button)findViewById(R.id.get_pw_call_service);
        callServiceButton.setOnClickListener(new GetPasswordClickListener(this));
    }
    
}
