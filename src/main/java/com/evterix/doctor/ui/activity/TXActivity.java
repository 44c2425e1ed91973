/*
 * Lets the user withdraw part of an account balance to one of their bank cards. On start it reads
 * the balance passed in under BALANCE and gets the card list from DataCache, or from the server if
 * the cache has none. It then builds index-aligned labels and a single-choice picker dialog.
 * Picking a card stores its id as the card field's tag. The amount field is trimmed to one decimal
 * digit as the user types. Tapping commit runs check() and, if it passes, posts the amount and
 * card id; on success it returns RESULT_OK and closes.
 */
package com.evterix.doctor.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.BankCard;

import java.util.List;

public class TXActivity extends BaseActivity {

    /**
     * Extra key under which the launching screen passes the balance as a Double; it is read back
     * through getObj in initObj.
     */
    public static final String BALANCE = "BALANCE";

    @InjectView(id = R.id.etFee)
    private EditText etFee;
    @InjectView(id = R.id.etBankCard)
    private EditText etBankCard;
    @InjectView(id = R.id.bCommit)
    private View bCommit;

    /**
     * Single-choice card picker; it is built only by initDialog, once the card list and its labels
     * exist.
     */
    private Dialog dRadio;

    /**
     * Display labels kept index-aligned with list, so an index picked in the dialog points to the
     * same card in both.
     */
    private String[] array;

    private List<BankCard> list;

    private Double balance;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        bCommit.setEnabled(true);
        initObj();
        initList();
        initEditText();
        initButton();
    }

    private void initObj() {
        balance = (Double) getObj(BALANCE);
        // A null balance shows an error toast and closes the screen, since check() compares every
        // amount against it.
        if (balance == null) {
            showToast("数据异常");
            finish();
        }
    }

    private void initButton() {
        bCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check()) {
                    commit();
                }
            }
        });
    }

    /**
     * Returns true only when the amount parses to a non-zero number no greater than the balance
     * and a card has been picked. Each failing case shows its own toast. Example: with balance
     * 100.0, an entry of 150 is refused and 100 is accepted, because only balance < fee rejects.
     */
    private boolean check() {
        boolean flag = false;
        if (etFee.getText() == null || "".equals(etFee.getText().toString())) {
            showToast(getString(R.string.wrong_num));
            return flag;
        } else {
            double fee;
            try {
                // Double.valueOf throws NumberFormatException on text such as "." or "1.2.3"; that
                // case gets the same wrong-number toast.
                fee = Double.valueOf(etFee.getText().toString());
            } catch (Exception e) {
                showToast(getString(R.string.wrong_num));
                return flag;
            }
            if (fee == 0.0) {
                showToast(getString(R.string.wrong_num));
            } else if (balance < fee) {
                showToast("提现金额不能大于账户余额");
            } else if (etBankCard.getTag() == null) {
                showToast(etBankCard.getHint().toString());
            } else {
                flag = true;
            }
        }
        return flag;
    }

    private void initEditText() {
        etBankCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dRadio.show();
            }
        });
        etFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most one digit after the decimal point. For "12.34" the dot is at 2 and
                // 2 + 2 < 5, so the text becomes "12.3". setText fires this watcher again, but
                // then 4 < 4 is false, so it stops there; setSelection moves the cursor back to
                // the end.
                String text = s.toString();
                if (text.contains(".")) {
                    int index = text.indexOf(".");
                    if (index + 2 < text.length()) {
                        text = text.substring(0, index + 2);
                        etFee.setText(text);
                        etFee.setSelection(text.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initList() {
        // Uses the cached cards when present and asks the server only when the cache returns null;
        // both paths end in initArray.
        list = DataCache.getBankCards();
        if (list == null) {
            getList();
        } else {
            initArray();
        }
    }

    private void initArray() {
        array = new String[list.size()];
        for (int i = 0; i < array.length; i++) {
            BankCard card = list.get(i);
            // Each label is the bank name plus the last four characters of the card number, so a
            // number ending in 5678 gives "name(5678)". Card numbers must have at least four
            // characters, otherwise substring throws.
            array[i] = card.getBankname() + "(" + card.getCardnum().substring(card.getCardnum().length() - 4) + ")";
        }
        initDialog();
    }

    private void initDialog() {
        // Checked item -1 starts with nothing selected. Choosing a row stores that card's id as
        // the tag read by check and commit, shows the row's label and closes the dialog.
        dRadio = new AlertDialog.Builder(this).setSingleChoiceItems(array, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                etBankCard.setTag(list.get(which).getId());
                etBankCard.setText(array[which]);
                dialog.cancel();
            }
        }).create();
    }

    private void getList() {
        Params p = new Params();
        p.setUser();
        p.post("http://203.0.113.10/app/mybanklist.do", new Params.ReHandler() {
            @Override
            public void onStart() {
                pd.show();
            }

            @Override
            public void onSuccess(NetEntity entity) {
                // The fetched cards are kept in the field so the dialog's index lookups resolve
                // against them.
                list = entity.toList(BankCard.class);
                initArray();
                pd.cancel();
            }

            @Override
            public void onFailure(String message) {
                pd.cancel();
                showToast(message);
            }
        });
    }

    private void commit() {
        // Stays disabled until a reply arrives, so repeated taps cannot send the same withdrawal
        // twice; the failure paths enable it again.
        bCommit.setEnabled(false);
        Params p = new Params();
        p.setUser();
        // The amount is sent as the text typed, already limited to one decimal digit by the
        // watcher.
        p.put("fee", etFee.getText().toString());
        p.put("bankcardid", etBankCard.getTag().toString());
        p.post("http://203.0.113.10/app/ihWithdraw.do", new Params.ReHandler() {
            @Override
            public void onStart() {
                pd.show();
            }

            @Override
            public void onSuccess(NetEntity entity) {
                pd.cancel();
                showToast(entity.getMessage());
                setResult(RESULT_OK);
                finish();
                bCommit.setEnabled(true);
            }

            @Override
            public void onFailure(String message) {
                pd.cancel();
                showToast(message);
                bCommit.setEnabled(true);
            }

            @Override
            public void onFailure(NetEntity entity) {
                // Handles only the frozen-account case: it shows the support phone of the cached
                // user and sends the user to the login screen.
                if (entity.isFreeze()) {
                    showToast("账户已冻结，请联系客服" + DataCache.getUser().getKfPhone());
                    LoginActivity.toLogin(TXActivity.this);
                    pd.cancel();
                    flag = false;
                    bCommit.setEnabled(true);
                }
            }
        });
    }

}
