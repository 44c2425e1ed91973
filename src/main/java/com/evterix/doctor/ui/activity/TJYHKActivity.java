/*
 * Form for binding a savings bank card, with holder name, card number, bank, account city and
 * branch. The bank comes back from BankActivity as a result, and its id is kept in the bank
 * field's tag. The city comes from an AreaDialogQQ that reports through handleMessage as one text,
 * which check splits on hyphens into province and city. commit posts the fields with the card
 * number stripped of spaces, and a successful bind sets RESULT_OK and finishes.
 */
package com.evterix.doctor.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.Bank;
import com.evterix.doctor.ui.dialog.AreaDialogQQ;

public class TJYHKActivity extends BaseActivity implements Handler.Callback {

    @InjectView(id = R.id.etCardNum)
    private EditText etCardNum;
    @InjectView(id = R.id.etName)
    private EditText etName;
    @InjectView(id = R.id.etBankName)
    private EditText etBankName;
    @InjectView(id = R.id.bCommit)
    private View bCommit;
    @InjectView(id = R.id.etCity)
    private TextView etCity;


    private Dialog dRadio2;
    @InjectView(id = R.id.etKHH)
    private EditText etKHH;
    /**
     * area_both holds the raw area text from the dialog and stays null until one is chosen;
     * province and city are filled from it only by check.
     */
    private String area_both, province, city;
    private AreaDialogQQ ad;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {

        // The dialog's choice is delivered through a Handler wrapping this activity, so
        // handleMessage runs on the thread that built the Handler.
        ad = new AreaDialogQQ(this, true);
        ad.setHandler(new Handler(this));
        ad.setZDY(false);
        initEditText();
        initButton();
    }

    private void initButton() {

        bCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check())
                    commit();
            }
        });
    }


    private void initDialog() {
    }


    private void initEditText() {
        // Groups the card number into blocks of four separated by spaces while keeping the cursor
        // in place. beforeTextChanged records the old length and space count, onTextChanged copies
        // the new text into buffer and decides whether to reformat, and afterTextChanged rebuilds
        // the text.
        etCardNum.addTextChangedListener(new TextWatcher() {

            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;

            int location = 0;
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // No reformat happens when the length is unchanged, when it is 3 or less, or while
                // a reformat is under way. The watcher's own setText arrives here with isChanged
                // still true, so that nested change only clears the flag and returns.
                if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ')
                        konggeNumberB++;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = etCardNum.getSelectionEnd();
                    int index = 0;
                    // All spaces are removed first, so the grouping is rebuilt from digits alone.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    // Spaces go at indices 4, 9, 14 and so on of the growing buffer; e.g. "12345"
                    // becomes "1234 5" and "123456789" becomes "1234 5678 9".
                    while (index < buffer.length()) {
                        if (index % 5 == 4) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // The cursor moves right by the number of spaces added: typing the fifth digit
                    // leaves the selection end at 5, the old text had no space and the new one has
                    // one, so the cursor goes to 6. Fewer spaces never move it left.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // The result is clamped to the new text's length, because
                    // Selection.setSelection needs a position inside it.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    etCardNum.setText(str);
                    Editable etable = etCardNum.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }
            }

        });
        etBankName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TJYHKActivity.this, BankActivity.class);
                // The view id doubles as the request code and is matched again in
                // onActivityResult.
                startActivityForResult(intent, R.id.etBankName);
            }
        });
        etCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.show();
            }
        });

    }


    /**
     * Checks run in the order name, card number present, 16 to 19 digits with spaces removed, bank
     * chosen (tag set), city chosen, then branch not blank; e.g. "6222 0212 3456 7890" has 16
     * digits and passes the length checks.
     */
    private boolean check() {
        if (etName.getText() == null || etName.getText().toString().equals("")) {
            showToast(etName.getHint().toString());
            return false;
        } else if (etCardNum.getText() == null || etCardNum.getText().toString().equals("")) {
            showToast(etCardNum.getHint().toString());
            return false;
        } else if (etCardNum.getText().toString().replace(" ", "").length() < 16) {
            showToast("银行卡号不能小于16位");
            return false;
        } else if (etCardNum.getText().toString().replace(" ", "").length() > 19) {
            showToast("银行卡号不能大于19位");
            return false;
        } else if (etBankName.getTag() == null) {
            showToast(etBankName.getHint().toString());
            return false;

        } else if (area_both == null) {
            showToast("请输入开户行城市");
            return false;
        }
        // Only the first two hyphen-separated parts are used; e.g. "A-B" gives province A and city
        // B.
        String[] cityinfo = area_both.split("-");
        province = cityinfo[0];
        city = cityinfo[1];
        if (etKHH.getText() == null || "".equals(etKHH.getText().toString().trim())) {

            showToast("请输入开户行信息");
            return false;
        }


        return true;


    }

    private void commit() {
        // The button stays disabled while the request runs; both reply callbacks enable it again.
        bCommit.setEnabled(false);
        Params p = new Params();
        p.setUser();
        p.put("name", etName.getText().toString().trim());//姓名
        p.put("bankid", etBankName.getTag().toString().trim());//银行id
        // The server receives digits only, with the display spaces removed.
        p.put("cardnum", etCardNum.getText().toString().replace(" ", ""));//银行卡号
        p.put("type", "0");//0储蓄卡
        p.put("accountBank", "");//户名
        p.put("branchbank", etKHH.getText().toString().trim());//开户行
        p.put("province", province);//省
        p.put("city", city);//市
        p.post("http://203.0.113.10/app/bindbankcard.do", new Params.ReHandler() {
            @Override
            public void onSuccess(NetEntity entity) {
                bCommit.setEnabled(true);
                showToast(entity.getMessage());
                pd.cancel();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onStart() {
                pd.show();
            }

            @Override
            public void onFailure(String message) {
                bCommit.setEnabled(true);
                pd.cancel();
                showToast(message);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply is read; leaving BankActivity without one keeps the previous bank
        // and its tag.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case R.id.etBankName:
                    Bank bank = (Bank) data.getSerializableExtra(Bank.class.getName());
                    etBankName.setText(bank.getName());
                    etBankName.setTag(bank.getId());
                    break;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The dialog's area text is stored for check and shown in the city field; returning false
        // leaves the Handler free to run its own handleMessage as well.
        area_both = msg.obj.toString();
        etCity.setText(area_both);
        return false;
    }
}
