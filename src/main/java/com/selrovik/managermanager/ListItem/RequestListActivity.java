/*
 * Shows one request with three actions: opening the system dialer on a fixed number, typing a
 * refusal reason that is sent by SMS to a fixed number, and confirming before closing the screen.
 * All three buttons feed one click handler that switches on the view id. The refusal path builds a
 * fresh dialog, widens its window, wires the dialog's own two buttons and only then shows it. The
 * window fields are overwritten each time that dialog opens.
 */
package com.selrovik.managermanager.ListItem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selrovik.managermanager.R;

/**
 * Acts as its own click listener, so every button below routes into the single onClick switch.
 */
public class RequestListActivity extends Activity implements View.OnClickListener {
    Button agreebtn;
    Button disagreebtn;
    Button phonebtn;
    /**
     * Kept as fields but only used while sizing the refusal dialog's window.
     */
    WindowManager m;
    Display d;
    WindowManager.LayoutParams p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_list);
        init();
    }

    private void init() {
        agreebtn = (Button) findViewById(R.id.agree);
        disagreebtn = (Button) findViewById(R.id.disagree);
        phonebtn = (Button) findViewById(R.id.phone);

        // Registering this activity on each button is what lets onClick receive these three ids.
        agreebtn.setOnClickListener(this);
        disagreebtn.setOnClickListener(this);
        phonebtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone:
                Intent intent_call = new Intent();
                // 指定intent的动作:拨打电话
                intent_call.setAction(Intent.ACTION_DIAL);
                String phone = "13800000001";
                // trim() strips surrounding whitespace before the number becomes a tel: URI.
                Uri data = Uri.parse("tel:" + phone.trim());
                intent_call.setData(data);
                // 开启系统拨号器
                startActivity(intent_call);
                break;
            case R.id.disagree:
                // A new dialog and view are built on every tap, so a reason typed earlier never
                // carries over.
                final Dialog dialog = new Dialog(this, R.style.MyDialog1);
                View view = View.inflate(this, R.layout.dialog_disagree, null);
                // Final so the anonymous listeners below can read the typed reason.
                final EditText casueet = (EditText) view.findViewById(R.id.casue);
                Button send_massegebtn = (Button) view.findViewById(R.id.send_massege);
                Button escbtn = (Button) view.findViewById(R.id.esc);
                dialog.setContentView(view);
                m = dialog.getWindow().getWindowManager();
                d = m.getDefaultDisplay(); // 获取屏幕宽、高用
                p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                // Example: on a 1080 px wide display the dialog becomes 864 px wide; the int cast
                // drops any fraction.
                p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
                // Writing the params back is what makes the new width take effect on the dialog's
                // window.
                dialog.getWindow().setAttributes(p);
                escbtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                send_massegebtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty reason is refused. Sending needs the SEND_SMS permission. With
                        // null sent and delivery intents no outcome comes back, so the toast
                        // follows the hand-off, not a confirmed delivery.
                        if (TextUtils.isEmpty(casueet.getText().toString())) {
                            Toast.makeText(RequestListActivity.this, "请输入未通过原因", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        SmsManager sms = SmsManager.getDefault();
                        // divideMessage splits the reason into parts that each fit one SMS, so a
                        // long reason is sent as a multipart message. The null service-center
                        // argument uses the default one.
                        sms.sendMultipartTextMessage("13800000002", null, sms.divideMessage(casueet.getText().toString()), null, null);
                        Toast.makeText(RequestListActivity.this, "发送成功", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.agree:
                // Only the positive button closes the activity; the negative button has no
                // listener and just dismisses the prompt.
                new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("您确认要保存吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                RequestListActivity.this.finish();
                            }
                        }).setNegativeButton("取消", null).show();
                break;
        }
    }
}
