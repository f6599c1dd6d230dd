package jeez.pms.mobilesys.dispatch;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import java.util.List;
import jeez.pms.bean.DispatchScreenData;
import jeez.pms.bean.TextBill;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.view.DropdownList;
import jeez.pms.view.DropdownListView;
import jeez.pms.view.TextBox;
import jeez.pms.view.widget.TabMoreDialog;
import jeez.pms.view.widget.bean.TabMoreItem;

/**
 * Applies the per-field settings in TextList to the form's controls and offers a menu that opens
 * the work order lists.
 */
public class DispatchKJActivity extends BaseActivity {
    private Context cxt;
    private ImageView imgbtn_date;
    private ImageView imgbtn_Acceptor;
    private EditText et_ServiceNO;
    private ImageView btn_org;
    private DropdownListView dlv_levelType;
    private DropdownListView dlv_repairType;
    private EditText etphone;
    private EditText et_labourcost;

    //自写事项说明
    private TextBox tb_dealexplain;

    private EditText et_matter;

    private Spinner sp_ContractLedger;
    private Spinner sp_ZYtype;

    /**
     * Must hold the field settings before SetControl runs, because the loop reads its size
     * directly.
     */
    List<TextBill> TextList;

    private RadioButton rbInnerService;
    private RadioButton rbSpecialService;
    private RadioButton rbCommonService;

    // Applies the visibility, required and enabled flags of each configured field to its control.
    private void SetControl(){
        // Each pass can only hide a control, mark it required or disable it; nothing here shows or
        // re-enables a control again. Entries whose name matches no branch are ignored, and an
        // empty list leaves every control as laid out.
        for (int i = 0; i < TextList.size(); i++) {
            TextBill bill= TextList.get(i);

            // The name is matched by substring, so it only has to contain one of these codes.
            // Because the branches form an else-if chain, an entry is handled by the first branch
            // whose codes it contains, and later branches never see it. Several codes in one
            // branch all drive the same control.
            if(bill.getBillNme().contains("20782694")||bill.getBillNme().contains("20823576")||bill.getBillNme().contains("20784145")){
                // A flag acts only when it equals "1"; any other value leaves the control as laid
                // out. The flag must be non-null, because equals is called on it.
                if(bill.getIsGONE().equals("1")){
                    $(LinearLayout.class, R.id.ly_Service).setVisibility(View.GONE);
                }

                if(bill.getIsEnabled().equals("1")){
                    // Disabling a RadioGroup does not disable its child buttons, so each button is
                    // also disabled to stop the service kind from changing.
                    $(RadioGroup.class, R.id.mRadioGroup).setEnabled(false);
                    rbSpecialService.setEnabled(false);
                    rbCommonService.setEnabled(false);
                    rbInnerService.setEnabled(false);
                }

            }
            else if(bill.getBillNme().contains("20782680")||bill.getBillNme().contains("20823571")||bill.getBillNme().contains("20784141")){
                if(bill.getIsGONE().equals("1")){
                    $(TextBox.class, R.id.et_ServiceNO).setVisibility(View.GONE);
                }
                if(bill.getIsMust().equals("1")){
                    $(TextBox.class, R.id.et_ServiceNO).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    et_ServiceNO.setEnabled(false);
                }
            }
            else if(bill.getBillNme().contains("20782681")||bill.getBillNme().contains("20823564")||bill.getBillNme().contains("20784138")){
                if(bill.getIsGONE().equals("1")){
                    // The visibility flag hides the whole ve_customer row, while the required flag
                    // is set on the tb_customer box inside it.
                    findViewById(R.id.ve_customer).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(TextBox.class, R.id.tb_customer).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                }
            }
            else if(bill.getBillNme().contains("20782710")||bill.getBillNme().contains("20784157")){
                if(bill.getIsGONE().equals("1")){
                    findViewById(R.id.ve_org).setVisibility(View.GONE);
                }
                if(bill.getIsMust().equals("1")){
                    $(TextBox.class, R.id.tb_org).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    // Here the "enabled" flag hides the picker button, so the org row stays
                    // visible but cannot be changed.
                    btn_org.setVisibility(View.GONE);
                }
            }
            else if(bill.getBillNme().contains("20782703")||bill.getBillNme().contains("20823584")||bill.getBillNme().contains("20784148")|| bill.getBillNme().contains("20784148")){
                if(bill.getIsGONE().equals("1")){
                    $(DropdownListView.class, R.id.dlv_repairType).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(DropdownListView.class, R.id.dlv_repairType).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    // The inner spinner is disabled rather than the wrapper view, so the current
                    // selection stays visible but cannot be changed.
                    dlv_repairType.getSp().setEnabled(false);
                }
            }
            else if(bill.getBillNme().contains("20782699")||bill.getBillNme().contains("20823578")||bill.getBillNme().contains("20784154")){
                // Only the required flag is applied to sp_type1; its visibility and enabled flags
                // have no effect here.
                if(bill.getIsMust().equals("1")){
                    $(DropdownList.class, R.id.sp_type1).setmMust(true);
                }
            }

            else if(bill.getBillNme().contains("20782683")||bill.getBillNme().contains("20823574")||bill.getBillNme().contains("20784133")){
                if(bill.getIsGONE().equals("1")){
                    $(DropdownList.class, R.id.sp_servicetype).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(DropdownList.class, R.id.sp_servicetype).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    $(DropdownList.class, R.id.sp_servicetype).getSp().setEnabled(false);
                }
            }
            else if(bill.getBillNme().contains("20782707")||bill.getBillNme().contains("20823588")||bill.getBillNme().contains("20784153")){
                if(bill.getIsGONE().equals("1")){
                    $(DropdownListView.class, R.id.dlv_levelType).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(DropdownListView.class, R.id.dlv_levelType).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    dlv_levelType.getSp().setEnabled(false);
                }
            }
            else if(bill.getBillNme().contains("20782701")||bill.getBillNme().contains("20823581")||bill.getBillNme().contains("20122435")||bill.getBillNme().contains("20784139")){
                if(bill.getIsGONE().equals("1")){

                    $(TextBox.class, R.id.et_contact).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(TextBox.class, R.id.et_contact).setmMust(true);

                }

                if(bill.getIsEnabled().equals("1")){
                    // The inner EditText is disabled, so the contact box stays visible with its
                    // content but cannot be edited.
                    $(TextBox.class, R.id.et_contact).getEditText().setEnabled(false);
                }
            }
            else if(bill.getBillNme().contains("20782702")||bill.getBillNme().contains("20823582")||bill.getBillNme().contains("20122436")||bill.getBillNme().contains("20784140")){
                if(bill.getIsGONE().equals("1")){
                    // The visibility and required flags both go through the et_phone view, while
                    // the enabled flag goes through the etphone field.
                    findViewById(R.id.et_phone).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(TextBox.class, R.id.et_phone).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    etphone.setEnabled(false);

                }
            }

            else if(bill.getBillNme().contains("20782700")||bill.getBillNme().contains("20823580")||bill.getBillNme().contains("20784137")){
                if(bill.getIsGONE().equals("1")){
                    findViewById(R.id.ve_Acceptor).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(TextBox.class, R.id.et_Acceptor).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    // The acceptor text stays visible, but hiding the button removes the way to
                    // pick a new one.
                    imgbtn_Acceptor.setVisibility(View.GONE);
                }
            }

            else if(bill.getBillNme().contains("20782682")||bill.getBillNme().contains("20823573")||bill.getBillNme().contains("20122427")||bill.getBillNme().contains("20784132")){
                if(bill.getIsGONE().equals("1")){
                    findViewById(R.id.fl_date).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(TextBox.class, R.id.et_date).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    // The date stays visible, but hiding the button removes the way to pick a new
                    // one.
                    imgbtn_date.setVisibility(View.GONE);
                }
            }
            else if(bill.getBillNme().contains("20782704")||bill.getBillNme().contains("20823585")||bill.getBillNme().contains("20784150")){
                if(bill.getIsGONE().equals("1")){
                    findViewById(R.id.fl_appointmenttime).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(TextBox.class, R.id.tb_appointmenttime).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    // Hiding the picker button leaves the appointment time shown but not
                    // changeable.
                    $(ImageView.class, R.id.imgbtn_appointmenttime).setVisibility(View.GONE);
                }
            }
            else if(bill.getBillNme().contains("20782705")||bill.getBillNme().contains("20823586")||bill.getBillNme().contains("20784151")){
                if(bill.getIsGONE().equals("1")){
                    findViewById(R.id.fl_dispatchdate).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(TextBox.class, R.id.et_dispatchdate).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    // Hiding the picker button leaves the dispatch date shown but not changeable.
                    $(ImageView.class, R.id.imgbtn_dispatchdate).setVisibility(View.GONE);

                }
            }
            else if(bill.getBillNme().contains("20784152")){
                if(bill.getIsGONE().equals("1")){
                    findViewById(R.id.fl_PreFinDate).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(TextBox.class, R.id.et_PreFinDate).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    // Hiding the picker button leaves the finish date shown but not changeable.
                    $(ImageView.class, R.id.imgbtn_PreFinDate).setVisibility(View.GONE);
                }
            }

            else if(bill.getBillNme().contains("20782709")||bill.getBillNme().contains("20823583")||bill.getBillNme().contains("20784147")){
                // no control is configured for this field
            }
            else if(bill.getBillNme().contains("20782689")||bill.getBillNme().contains("20823593")){
                // no control is configured for this field
            }
            else if(bill.getBillNme().contains("20782690")||bill.getBillNme().contains("20823594")||bill.getBillNme().contains("20122432")){
                if(bill.getIsGONE().equals("1")){
                    ((TextBox)findViewById(R.id.et_labourcost)).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(TextBox.class, R.id.et_labourcost).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    et_labourcost.setEnabled(false);
                }
            }
            else if(bill.getBillNme().contains("20782708")||bill.getBillNme().contains("20784155")){
                if(bill.getIsGONE().equals("1")){
                    findViewById(R.id.sp_ZYtype).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(DropdownList.class, R.id.sp_ZYtype).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    sp_ZYtype.setEnabled(false);
                }
            }
            else if(bill.getBillNme().contains("20782693")||bill.getBillNme().contains("20122434")||bill.getBillNme().contains("20784135")){
                if(bill.getIsGONE().equals("1")){
                    $(TextBox.class, R.id.tb_dealexplain).setVisibility(View.GONE);
                }

                if(bill.getIsMust().equals("1")){
                    $(TextBox.class, R.id.tb_dealexplain).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    // The inner EditText is disabled, so the explanation box stays visible but
                    // cannot be edited.
                    tb_dealexplain.getEditText().setEnabled(false);
                }
            }
            else if(bill.getBillNme().contains("20122431")||bill.getBillNme().contains("20823575")||bill.getBillNme().contains("20782684")||bill.getBillNme().contains("20784161")){
                if(bill.getIsGONE().equals("1")){
                    // The visibility and required flags act on the tb_matter box, while the
                    // enabled flag acts on the et_matter field.
                    findViewById(R.id.tb_matter).setVisibility(View.GONE);
                }
                if(bill.getIsMust().equals("1")){
                    $(TextBox.class, R.id.tb_matter).setmMust(true);
                }

                if(bill.getIsEnabled().equals("1")){
                    et_matter.setEnabled(false);
                }
            }

            else if(bill.getBillNme().contains("20784156")){

                if(bill.getIsGONE().equals("1")){
                    ((DropdownList)findViewById(R.id.dl_ContractLedger)).setVisibility(View.GONE);
                }
                if(bill.getIsMust().equals("1")){
                    ((DropdownList)findViewById(R.id.dl_ContractLedger)).setmMust(true);
                }
                if(bill.getIsEnabled().equals("1")){
                    sp_ContractLedger.setEnabled(false);
                }
            }
        }

    }

    /**
     * Shows a two-item menu; choosing an item opens MyApplicationActivity with the matching title.
     */
    private void showTabMoreDialog() {
        new TabMoreDialog.Builder(this)
                .addItem(new TabMoreItem("所有工单"))
                .addItem(new TabMoreItem( "我的工单"))
                .setListener(new TabMoreDialog.Builder.OnTabMoreItemClickListener() {
                    @Override
                    public void onClick(TabMoreDialog dialog, View view, int position, String value) {
                    // The dialog is hidden before the next screen starts, so it is not left over
                    // this screen.
                    dialog.hide();
                    // The switch compares the item text, so these case labels must stay identical
                    // to the strings passed to addItem.
                    switch (value){
                        case "所有工单" :
                            // Both items open the same list with EntityID 506. Only this one also
                            // passes a newly built DispatchScreenData as ScreenData.
                            DispatchScreenData screenDatag=new DispatchScreenData();
                            // cxt must already be set when an item is clicked, since the Intent is
                            // built from it.
                            Intent intento=new Intent(cxt, MyApplicationActivity.class);
                            intento.putExtra("EntityID",506);
                            intento.putExtra("ScreenData",screenDatag);
                            intento.putExtra("Title","所有工单");
                            startActivity(intento);
                            break;
                        case "我的工单" :
                            Intent intent=new Intent(cxt, MyApplicationActivity.class);
                            intent.putExtra("EntityID",506);
                            intent.putExtra("Title","我的工单");
                            startActivity(intent);
                            break;


                    }
                    }
                })
                .build()
                .show();
    }
}
