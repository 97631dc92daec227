package com.dranenex.mobile.tools.dvbss2calc;

public final class R {
    public static final class anim {
        public static final int basic=0x7f040000;
    }
    public static final class array {
        public static final int dvbsModcods=0x7f060000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int biglogo=0x7f020000;
        public static final int footer=0x7f020001;
        public static final int ic_tab_dvbs2_active=0x7f020002;
        public static final int ic_tab_dvbs2_form=0x7f020003;
        public static final int ic_tab_dvbs2_nonact=0x7f020004;
        public static final int ic_tab_dvbs_active=0x7f020005;
        public static final int ic_tab_dvbs_form=0x7f020006;
        public static final int ic_tab_dvbs_nonact=0x7f020007;
        public static final int ic_tab_settings_form=0x7f020008;
        public static final int icon=0x7f020009;
        public static final int logo=0x7f02000a;
        public static final int dranenex=0x7f02000b;
    }
    public static final class id {
        public static final int about=0x7f090026;
        public static final int aboutPage=0x7f090006;
        public static final int acceptBtn=0x7f090018;
        public static final int advancedResults=0x7f09000e;
        public static final int allocBw=0x7f09000b;
        public static final int buttonCancel=0x7f090014;
        public static final int buttonOK=0x7f090013;
        public static final int buttons=0x7f090002;
        public static final int carrierTypes=0x7f09001c;
        public static final int categoryName=0x7f09000f;
        public static final int checkLicenseAgreement=0x7f090011;
        public static final int company=0x7f090017;
        public static final int copyright=0x7f090001;
        public static final int dvbsModcods=0x7f09000a;
        public static final int dvbsProducts=0x7f09001b;
        public static final int email=0x7f090016;
        public static final int esNo=0x7f09000d;
        public static final int esnoRow=0x7f09000c;
        public static final int fecFrameType=0x7f090021;
        public static final int fecFrameTypeRow=0x7f090020;
        public static final int footerSlogan=0x7f090007;
        public static final int helpBtn=0x7f090003;
        public static final int infoRate=0x7f090009;
        public static final int ipEncapsulation=0x7f09001f;
        public static final int licenseBtn=0x7f090004;
        public static final int licenseWebView=0x7f090010;
        public static final int logoIcon=0x7f090000;
        public static final int name=0x7f090015;
        public static final int pilotsInsertion=0x7f090023;
        public static final int pilotsInsertionRow=0x7f090022;
        public static final int privacyBtn=0x7f090005;
        public static final int resultLabel=0x7f090019;
        public static final int resultVal=0x7f09001a;
        public static final int rollOffFactor=0x7f09001e;
        public static final int settingsMenu=0x7f090025;
        public static final int symbolRate=0x7f090008;
        public static final int transponderBw=0x7f09001d;
        public static final int webView=0x7f090024;
        public static final int widget32=0x7f090012;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int dvbsform=0x7f030001;
        public static final int group_layout=0x7f030002;
        public static final int license=0x7f030003;
        public static final int main=0x7f030004;
        public static final int rect_border=0x7f030005;
        public static final int register=0x7f030006;
        public static final int result_row=0x7f030007;
        public static final int rounded=0x7f030008;
        public static final int settings=0x7f030009;
        public static final int webpage=0x7f03000a;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class raw {
        public static final int about=0x7f050000;
        public static final int help=0x7f050001;
        public static final int license=0x7f050002;
        public static final int meta=0x7f050003;
        public static final int privacy=0x7f050004;
    }
    public static final class string {
        public static final int aboutHTML=0x7f070017;
        public static final int about_title=0x7f07000d;
        public static final int accept_privacy_terms=0x7f070008;
        public static final int advancedResults=0x7f070002;
        public static final int allocBw=0x7f070013;
        public static final int app_name=0x7f07000c;
        public static final int ask_register=0x7f07000b;
        public static final int carrier_type_prompt=0x7f07001b;
        public static final int common_settings=0x7f070001;
        public static final int company=0x7f070005;
        public static final int email=0x7f070006;
        public static final int encap_prompt=0x7f070019;
        public static final int esNo=0x7f07000f;
        public static final int frametype_prompt=0x7f070018;
        public static final int i_accept=0x7f070009;
        public static final int infoRate=0x7f070012;
        public static final int mod_std_prompt=0x7f070016;
        public static final int modcod=0x7f07000e;
        public static final int modcods_prompt=0x7f070010;
        public static final int name=0x7f070004;
        public static final int product=0x7f070015;
        public static final int product_prompt=0x7f070014;
        public static final int quit=0x7f070003;
        public static final int registeration_form=0x7f07000a;
        public static final int rolloff_prompt=0x7f07001a;
        public static final int settings=0x7f070000;
        public static final int subscribe_to_newsletter=0x7f070007;
        public static final int symRate=0x7f070011;
    }
}
