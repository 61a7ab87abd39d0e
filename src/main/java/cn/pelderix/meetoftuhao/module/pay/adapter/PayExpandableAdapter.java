/*
 * Supplies the header rows and child forms for an animated expandable payment list. Each PayGroup
 * becomes a header row, and each of its children becomes a bank-card form, a recharge-card form or
 * an empty placeholder, chosen by the child's numeric type. Views are reused through holder
 * objects kept in view tags, and view types are derived from the data's type fields. Commit
 * buttons read the form fields and run them through the matching validate method. They then post
 * either an error text (what 444) or the built card object (what 114 or 115) to the supplied
 * Handler, so callers learn outcomes only through that Handler.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.module.pay.model.PayGroup;
import cn.pelderix.meetoftuhao.module.pay.view.AnimatedExpandableListView;

import java.util.List;

public class PayExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableAdapter {
    /**
     * Child view types. Their values must stay within 0 to getRealChildTypeCount()-1, because
     * recycled child views are pooled by this number.
     */
    private final int TYPE_BANK_CARD = 0;
    private final int TYPE_RECHARGE_CARD = 1;
    private final int TYPE_OTHER_CHILD = 2;

    /**
     * Group view types, kept within 0 to getGroupTypeCount()-1 for the same pooling reason.
     */
    private final int TYPE_GROUP_DEFAULT = 0;
    private final int TYPE_GROUP_SPECIAL = 1;
    private final int TYPE_GROUP_OTHER = 2;

    private boolean editing;
    private List<PayGroup> groups;
    private Context context;
    /**
     * Receives every outcome of the child forms: validation errors and built card objects are sent
     * to it as messages and are never returned to a caller.
     */
    private Handler handler;

    public PayExpandableAdapter(Context context, List<PayGroup> groups, Handler handler) {
        super();
        this.editing = false;
        this.context = context;
        this.groups = groups;
        this.handler = handler;
    }

    @Override
    public int getGroupCount() {
        // The group list is read live on every call, so the count follows whatever the list holds
        // at that moment.
        return groups.size();
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Counts come straight from the group's children list, so a group whose list is empty
        // expands to nothing.
        return groups.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they shift when groups are added or removed; hasStableIds
        // reports false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // data type 1 and 2 map to view type 0 and 1, other values to the other type
        int payGroupType = groups.get(groupPosition).type;
        // Default for every other data type; for example, a group of type 0 or 3 gets
        // TYPE_GROUP_OTHER.
        int type = TYPE_GROUP_OTHER;
        if(payGroupType == 1){
            type = TYPE_GROUP_DEFAULT;
        }else if(payGroupType == 2){
            type = TYPE_GROUP_SPECIAL;
        }
        return type;
    }

    @Override
    public int getRealChildType(int groupPosition, int childPosition) {
        // data type 1 and 2 map to view type 0 and 1, other values to the other type
        int payTagType = groups.get(groupPosition).children.get(childPosition).type;
        // Any child type other than 1 or 2 falls to TYPE_OTHER_CHILD, which getRealChildView
        // renders as an empty View with no listener.
        int type = TYPE_OTHER_CHILD;
        if(payTagType == 1){
            type = TYPE_BANK_CARD;
        }else if(payTagType == 2){
            type = TYPE_RECHARGE_CARD;
        }
        return type;
    }

    @Override
    public int getGroupTypeCount() {
        // Must equal the number of distinct values getGroupType can return: 0, 1 and 2.
        return 3;
    }

    @Override
    public int getRealChildTypeCount() {
        // Likewise matches the three values getRealChildType can return.
        return 3;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable as list items; input happens only through the EditTexts and
        // commit buttons inside them.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        PayHeaderHolder holder;
        // A new header is inflated once and its views are cached in a holder tag; a recycled
        // convertView already carries that holder.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.view_header, null);
            holder = new PayHeaderHolder();
            holder.iconImg = (ImageView) convertView.findViewById(R.id.header_pay_type_img);
            holder.titleTx = (TextView) convertView.findViewById(R.id.header_pay_type_tx);
            holder.tipsTx = (TextView) convertView.findViewById(R.id.header_pay_type_tips_tv);
            holder.arrowImg = (ImageView) convertView.findViewById(R.id.header_pay_type_arrow_img);
            convertView.setTag(holder);
        }else {
            holder = (PayHeaderHolder) convertView.getTag();
        }

        // Group data is looked up by position on every bind, because a recycled header may last
        // have shown a different group.
        PayGroup group = (PayGroup) getGroup(groupPosition);

        holder.titleTx.setText(group.title);
        holder.iconImg.setBackgroundResource(group.iconRes);
        // The tips row is hidden when the tips are empty, so a recycled header doesn't keep the
        // previous group's tip.
        if(!TextUtils.isEmpty(group.tips)){
            holder.tipsTx.setVisibility(View.VISIBLE);
            holder.tipsTx.setText(group.tips);
        }else {
            holder.tipsTx.setVisibility(View.GONE);
        }

        // Only special groups animate the arrow. The arrow's tag marks that the show animation has
        // run: it is set on expand and cleared on collapse. Rebinding a header whose state hasn't
        // changed therefore starts no animation, and each state change plays exactly one.
        if(getGroupType(groupPosition) == TYPE_GROUP_SPECIAL){
            if(isExpanded && holder.arrowImg.getTag() == null){
                holder.arrowImg.setTag(new Object());
                startArrowAnimation(holder.arrowImg, R.anim.arrow_show);
            }else if(!isExpanded && holder.arrowImg.getTag() != null){
                holder.arrowImg.setTag(null);
                startArrowAnimation(holder.arrowImg, R.anim.arrow_hide);
            }
        }
        return convertView;
    }

    private void startArrowAnimation(ImageView view, int resId){
        Animation animation = AnimationUtils.loadAnimation(context, resId);
        // Fill-after keeps the arrow at the animation's end position instead of snapping back when
        // the animation finishes.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        BankCardHolder bankCardHolder = null;
        RechargeCardHolder rechangeCardHolder = null;
        // The type is computed before the inflate decision, so a recycled view is cast to the
        // holder class that matches its own type.
        int type = getRealChildType(groupPosition, childPosition);
        if(convertView == null){
            switch (type) {
                case TYPE_BANK_CARD:
                    convertView = LayoutInflater.from(context).inflate(R.layout.view_content_bank_card, null);
                    bankCardHolder = new BankCardHolder();
                    bankCardHolder.commitBtn = (Button) convertView.findViewById(R.id.content_bank_card_data_commit_btn);
                    bankCardHolder.cardNumEt = (EditText) convertView.findViewById(R.id.content_bank_card_num_et);
                    bankCardHolder.mobileEt = (EditText) convertView.findViewById(R.id.content_bank_card_mobile_et);
                    bankCardHolder.idNumEt = (EditText) convertView.findViewById(R.id.content_bank_card_id_et);
                    bankCardHolder.nameEt = (EditText) convertView.findViewById(R.id.content_bank_card_name_et);
                    convertView.setTag(bankCardHolder);
                    break;
                case TYPE_RECHARGE_CARD:
                    convertView = LayoutInflater.from(context).inflate(R.layout.view_content_rechange_card, null);
                    rechangeCardHolder = new RechargeCardHolder();
                    rechangeCardHolder.commitBtn = (Button) convertView.findViewById(R.id.content_rechange_card_data_commit_btn);
                    rechangeCardHolder.cardNumEt = (EditText) convertView.findViewById(R.id.content_rechange_card_num_et);
                    rechangeCardHolder.passwordEt = (EditText) convertView.findViewById(R.id.content_rechange_card_password_et);
                    convertView.setTag(rechangeCardHolder);
                    break;
                default:
                    // Placeholder child: it gets no tag and no holder, so both holders stay null
                    // and the bind switch below skips it.
                    convertView = new View(context);
                    break;
            }
        }else {
            switch (type) {
                case TYPE_BANK_CARD:
                    bankCardHolder = (BankCardHolder) convertView.getTag();
                    break;
                case TYPE_RECHARGE_CARD:
                    rechangeCardHolder = (RechargeCardHolder) convertView.getTag();
                    break;
            }
        }
        // Final copies let the anonymous listeners capture the holder of this particular row.
        final BankCardHolder holder = bankCardHolder;
        final RechargeCardHolder holder1 = rechangeCardHolder;
        switch (type) {
            case TYPE_BANK_CARD:
                // The listener is set on every bind, replacing the previous one. It reads the
                // EditTexts at click time, so whatever is typed at that moment is what gets
                // validated.
                holder.commitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String cardId = holder.cardNumEt.getText().toString();
                        String idNum = holder.idNumEt.getText().toString();
                        String name = holder.nameEt.getText().toString();
                        String tel = holder.mobileEt.getText().toString();
                        if(validateBankCardInput(cardId, idNum, name, tel)){
                            BankCard card = new BankCard(cardId, idNum, name, tel);
                            // Only input that passed validation reaches this point; the BankCard
                            // goes out as the message obj with what 114.
                            handler.obtainMessage(114, card).sendToTarget();
                        }
                    }
                });
                break;
            case TYPE_RECHARGE_CARD:
                holder1.commitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String cardId = holder1.cardNumEt.getText().toString();
                        String passwod = holder1.passwordEt.getText().toString();
                        if(validateRechargeInput(cardId, passwod)){
                            RechangeCard card = new RechangeCard(cardId, passwod);
                            // Valid recharge input is sent as a RechangeCard with what 115.
                            handler.obtainMessage(115, card).sendToTarget();
                        }
                    }
                });
                break;
        }
        return convertView;
    }

    protected boolean validateRechargeInput(String cardId, String pwd){
        // Checks run in order and stop at the first failure: empty card number, card number
        // pattern, empty password, then password pattern. The chosen error text is sent to the
        // handler as what 444 and false is returned; if no check fails, message stays null and the
        // result is true.
        String message = null;
        if(TextUtils.isEmpty(cardId)){
            message = StringDecoder.decode("");
        }else if(!cardId.matches(StringDecoder.decode(""))){
            message = StringDecoder.decode("");
        }else if(TextUtils.isEmpty(pwd)){
            message = StringDecoder.decode("");
        }else if(!pwd.matches(StringDecoder.decode(""))){
            message = StringDecoder.decode("");
        }
        if(!TextUtils.isEmpty(message)) {
            handler.obtainMessage(444, message).sendToTarget();
            return false;
        }
        return true;
    }

    protected boolean validateBankCardInput(String cardId, String idNum, String name, String tel){
        // This uses the same first-failure chain, ordered card number, phone, ID number, then
        // name; the name is checked only for emptiness, with no pattern. For example, a valid card
        // number with an empty phone stops at the phone check, and the ID and name are never
        // examined.
        String message = null;
        if(TextUtils.isEmpty(cardId)){
            message = StringDecoder.decode("");
        }else if(!cardId.matches(StringDecoder.decode(""))){
            message = StringDecoder.decode("");
        }else if(TextUtils.isEmpty(tel)){
            message = StringDecoder.decode("");
        }else if(!tel.matches(StringDecoder.decode(""))){
            message = StringDecoder.decode("");
        }else if(TextUtils.isEmpty(idNum)){
            message = StringDecoder.decode("");
        }else if(!idNum.matches(StringDecoder.decode(""))){
            message = StringDecoder.decode("");
        }else if(TextUtils.isEmpty(name)){
            message = StringDecoder.decode("");
        }
        if(!TextUtils.isEmpty(message)) {
            handler.obtainMessage(444, message).sendToTarget();
            return false;
        }
        return true;
    }

    public boolean getEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    class PayHeaderHolder{//列表父节点控件
        ImageView iconImg;
        TextView titleTx;
        TextView tipsTx;
        ImageView arrowImg;
    }

    class BankCardHolder{//银行卡支付内容节点控件
        EditText cardNumEt;
        EditText nameEt;
        EditText idNumEt;
        EditText mobileEt;
        Button commitBtn;
    }

    class RechargeCardHolder{//充值卡支付内容节点控件
        EditText cardNumEt;
        EditText passwordEt;
        Button commitBtn;
    }
}
