/*
 * Finds the views of one inflated layout by their IDs and keeps references to a chosen subset of
 * them, so callers can reach those views through fields instead of searching the tree again. A
 * caller gets an instance in one of two ways: from inflate, which builds the tree from the layout
 * resource and hands its root to bind, or from bind directly with a tree built elsewhere. bind
 * checks each ID in a fixed order and throws on the first one it cannot find. A returned object
 * therefore has every field set to a non-null view. After construction nothing changes: all fields
 * are final, and getRoot hands back the same top-level layout each time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvatra.CALOpen.R;

/**
 * View binding for the {@code fragment_new_documents_cal} layout.
 */
public final class NewDocumentsFragmentBinding {
    /**
     * The top-level layout of the bound tree. It is the very object given to bind, only cast, so
     * getRoot returns that view itself and not a child or a copy of it.
     */
    private final LinearLayout rootView;
    /**
     * Public final fields are read directly by callers, for example to attach click listeners.
     * Each is assigned exactly once in the constructor, from a value that bind has already checked
     * to be non-null.
     */
    public final Button buttonConfirm;
    /**
     * The ten delete buttons are numbered 01 to 10 with a leading zero, matching the digits of the
     * ID each was found by. There is no array of them, so code that treats them alike has to name
     * each field in turn.
     */
    public final Button buttonDelete01;
    public final Button buttonDelete02;
    public final Button buttonDelete03;
    public final Button buttonDelete04;
    public final Button buttonDelete05;
    public final Button buttonDelete06;
    public final Button buttonDelete07;
    public final Button buttonDelete08;
    public final Button buttonDelete09;
    public final Button buttonDelete10;
    /**
     * The Default, Image and plain layout groups are numbered without leading zeros. They are
     * declared in text order, so 10 sits between 1 and 2. Code that pairs these fields by number
     * should go by the digit in the name, not by position in this list.
     */
    public final RelativeLayout relativeLayoutDefault1;
    public final RelativeLayout relativeLayoutDefault10;
    public final RelativeLayout relativeLayoutDefault2;
    public final RelativeLayout relativeLayoutDefault3;
    public final RelativeLayout relativeLayoutDefault4;
    public final RelativeLayout relativeLayoutDefault5;
    public final RelativeLayout relativeLayoutDefault6;
    public final RelativeLayout relativeLayoutDefault7;
    public final RelativeLayout relativeLayoutDefault8;
    public final RelativeLayout relativeLayoutDefault9;
    public final RelativeLayout relativeLayoutImage1;
    public final RelativeLayout relativeLayoutImage10;
    public final RelativeLayout relativeLayoutImage2;
    public final RelativeLayout relativeLayoutImage3;
    public final RelativeLayout relativeLayoutImage4;
    public final RelativeLayout relativeLayoutImage5;
    public final RelativeLayout relativeLayoutImage6;
    public final RelativeLayout relativeLayoutImage7;
    public final RelativeLayout relativeLayoutImage8;
    public final RelativeLayout relativeLayoutImage9;
    /**
     * This group holds layouts 1, 2, 3 and 5 through 10. A caller that needs the layout numbered 4
     * cannot reach it through this object and has to call findViewById on getRoot() instead.
     */
    public final RelativeLayout relativeLayout1;
    public final RelativeLayout relativeLayout10;
    public final RelativeLayout relativeLayout2;
    public final RelativeLayout relativeLayout3;
    public final RelativeLayout relativeLayout5;
    public final RelativeLayout relativeLayout6;
    public final RelativeLayout relativeLayout7;
    public final RelativeLayout relativeLayout8;
    public final RelativeLayout relativeLayout9;
    /**
     * The country spinner is exposed as found. Nothing here sets its adapter or selection, so it
     * starts in whatever state the layout resource gives it.
     */
    public final Spinner spinnerCountry;
    /**
     * The only text view kept as a field. To reach any other text view in this layout, call
     * findViewById on the tree returned by getRoot().
     */
    public final TextView textviewAddinvestfile;

    /**
     * The constructor is private, so instances come only from bind, and inflate goes through bind.
     * Java matches arguments to these parameters by position alone, and long runs of them share a
     * type. Swapping two Buttons or two TextViews in bind's call would still compile but would
     * store the wrong view in a field. For example, the third ImageView argument, bind's local
     * image01Null, lands in the parameter image01Null2, not in image01Null. Only parameters that
     * have a matching field are stored.
     */
    private NewDocumentsFragmentBinding(final LinearLayout rootView,
            final Button buttonCamera04Null, final Button buttonConfirmNull,
            final Button buttonDelete01Null, final Button buttonDelete02Null,
            final Button buttonDelete03Null, final Button buttonDelete04Null,
            final Button buttonDelete05Null, final Button buttonDelete06Null,
            final Button buttonDelete07Null, final Button buttonDelete08Null,
            final Button buttonDelete09Null, final Button buttonDelete10Null,
            final CheckBox checkboxPath5Null, final ImageView image01Null,
            final ImageView image010Null, final ImageView image01Null2,
            final ImageView image02Null, final ImageView image02Null2,
            final ImageView image03Null, final ImageView image03Null2,
            final ImageView image04Null, final ImageView image05Null,
            final ImageView image05Null2, final ImageView image06Null,
            final ImageView image06Null2, final ImageView image07Null,
            final ImageView image07Null2, final ImageView image08Null,
            final ImageView image08Null2, final ImageView image09Null,
            final ImageView image09Null2, final ImageView image10Null,
            final LinearLayout linearlayout5Null,
            final RelativeLayout relativeLayouDefult1Null,
            final RelativeLayout relativeLayouDefult10Null,
            final RelativeLayout relativeLayouDefult2Null,
            final RelativeLayout relativeLayouDefult3Null,
            final RelativeLayout relativeLayouDefult4Null,
            final RelativeLayout relativeLayouDefult5Null,
            final RelativeLayout relativeLayouDefult6Null,
            final RelativeLayout relativeLayouDefult7Null,
            final RelativeLayout relativeLayouDefult8Null,
            final RelativeLayout relativeLayouDefult9Null,
            final RelativeLayout relativeLayouImage1Null,
            final RelativeLayout relativeLayouImage10Null,
            final RelativeLayout relativeLayouImage2Null,
            final RelativeLayout relativeLayouImage3Null,
            final RelativeLayout relativeLayouImage4Null,
            final RelativeLayout relativeLayouImage5Null,
            final RelativeLayout relativeLayouImage6Null,
            final RelativeLayout relativeLayouImage7Null,
            final RelativeLayout relativeLayouImage8Null,
            final RelativeLayout relativeLayouImage9Null,
            final RelativeLayout relativeLayouMark1Null,
            final RelativeLayout relativeLayouMark10Null,
            final RelativeLayout relativeLayouMark2Null,
            final RelativeLayout relativeLayouMark3Null,
            final RelativeLayout relativeLayouMark4Null,
            final RelativeLayout relativeLayouMark5Null,
            final RelativeLayout relativeLayouMark6Null,
            final RelativeLayout relativeLayouMark7Null,
            final RelativeLayout relativeLayouMark8Null,
            final RelativeLayout relativeLayouMark9Null,
            final RelativeLayout relativeLayout1Null,
            final RelativeLayout relativeLayout10Null,
            final RelativeLayout relativeLayout2Null,
            final RelativeLayout relativeLayout3Null,
            final RelativeLayout relativeLayout4Null,
            final RelativeLayout relativeLayout5Null,
            final RelativeLayout relativeLayout6Null,
            final RelativeLayout relativeLayout7Null,
            final RelativeLayout relativeLayout8Null,
            final RelativeLayout relativeLayout9Null,
            final LinearLayout rootLayoutNull, final ScrollView scrollViewNull,
            final Spinner spinnerCountryNull,
            final TextView textview102Null, final TextView ltextview103Null,
            final TextView textview12Null, final TextView textview14Null,
            final TextView textview22Null, final TextView ltextview23Null,
            final TextView textview32Null, final TextView ltextview33Null,
            final TextView textview4Null, final TextView textview42Null,
            final TextView ltextview43Null, final TextView textview5Null,
            final TextView textview52Null, final TextView ltextview53Null,
            final TextView textview62Null, final TextView ltextview63Null,
            final TextView textview72Null, final TextView ltextview73Null,
            final TextView textview82Null, final TextView ltextview83Null,
            final TextView textview92Null, final TextView ltextview93Null,
            final TextView textviewAddinvestfileNull,
            final TextView textviewAddressfileNull,
            final TextView textviewCountryNull, final TextView idcardNull,
            final TextView textviewIdcard2Null,
            final TextView textviewInvestfile1Null,
            final TextView lastedInvestfileNull, final TextView investfileNull,
            final TextView textviewInvestfile8Null,
            final TextView textviewInvestfile9Null,
            final TextView textviewNotifyNull, final TextView passportNull,
            final View view0Null) {
        // This is the cast root from bind. The same reference also arrives again later as
        // rootLayoutNull. Storing it here is what gives getRoot its value.
        this.rootView = rootView;
        // Each assignment copies one checked local from bind into its field. Despite the suffix on
        // the parameter names, none of these values can be null, because bind throws before it
        // reaches the constructor whenever a lookup fails.
        buttonConfirm = buttonConfirmNull;
        buttonDelete01 = buttonDelete01Null;
        buttonDelete02 = buttonDelete02Null;
        buttonDelete03 = buttonDelete03Null;
        buttonDelete04 = buttonDelete04Null;
        buttonDelete05 = buttonDelete05Null;
        buttonDelete06 = buttonDelete06Null;
        buttonDelete07 = buttonDelete07Null;
        buttonDelete08 = buttonDelete08Null;
        buttonDelete09 = buttonDelete09Null;
        buttonDelete10 = buttonDelete10Null;
        // The Default fields are spelled differently from the parameters and the layout IDs they
        // are filled from. A text search for the ID name will not find these fields, so search for
        // both spellings when renaming or tracing one.
        relativeLayoutDefault1 = relativeLayouDefult1Null;
        relativeLayoutDefault10 = relativeLayouDefult10Null;
        relativeLayoutDefault2 = relativeLayouDefult2Null;
        relativeLayoutDefault3 = relativeLayouDefult3Null;
        relativeLayoutDefault4 = relativeLayouDefult4Null;
        relativeLayoutDefault5 = relativeLayouDefult5Null;
        relativeLayoutDefault6 = relativeLayouDefult6Null;
        relativeLayoutDefault7 = relativeLayouDefult7Null;
        relativeLayoutDefault8 = relativeLayouDefult8Null;
        relativeLayoutDefault9 = relativeLayouDefult9Null;
        // The Image fields pair number for number with their parameters, in the same 1, 10, 2 … 9
        // order as the declarations. The field numbered 10 is filled from the parameter ending in
        // 10, not from the second parameter in the list.
        relativeLayoutImage1 = relativeLayouImage1Null;
        relativeLayoutImage10 = relativeLayouImage10Null;
        relativeLayoutImage2 = relativeLayouImage2Null;
        relativeLayoutImage3 = relativeLayouImage3Null;
        relativeLayoutImage4 = relativeLayouImage4Null;
        relativeLayoutImage5 = relativeLayouImage5Null;
        relativeLayoutImage6 = relativeLayouImage6Null;
        relativeLayoutImage7 = relativeLayouImage7Null;
        relativeLayoutImage8 = relativeLayouImage8Null;
        relativeLayoutImage9 = relativeLayouImage9Null;
        // The plain numbered layouts are copied for every number except 4. The parameter for that
        // number is accepted but not read, which is why no field exists for it.
        relativeLayout1 = relativeLayout1Null;
        relativeLayout10 = relativeLayout10Null;
        relativeLayout2 = relativeLayout2Null;
        relativeLayout3 = relativeLayout3Null;
        relativeLayout5 = relativeLayout5Null;
        relativeLayout6 = relativeLayout6Null;
        relativeLayout7 = relativeLayout7Null;
        relativeLayout8 = relativeLayout8Null;
        relativeLayout9 = relativeLayout9Null;
        // The spinner reference is stored unchanged. Any configuration of it, such as items or a
        // listener, has to be done by the caller after bind returns.
        spinnerCountry = spinnerCountryNull;
        // This is the last stored field. Every other parameter after this point in the list is
        // used only so that bind can require its view to be present.
        textviewAddinvestfile = textviewAddinvestfileNull;
    }

    /**
     * Binds the views of an inflated layout; throws if a required view is missing.
     */
    public static NewDocumentsFragmentBinding bind(final View rootView) {
        // Every block below follows the same three steps. It takes an ID constant, searches the
        // tree under rootView with findViewById (which also matches rootView itself), and throws
        // if nothing carries that ID. The checks run in this order and stop at the first miss. If
        // two required IDs are both absent, only the one checked first is reported.
        final int id = R.id.button_camera04;
        // rootView must not be null. A null argument fails on this first lookup with a plain
        // NullPointerException, thrown by the method call and not with the named-ID message below.
        final Button buttonCamera04 = rootView.findViewById(id);
        if (buttonCamera04 == null) {
            // The message is only built when a lookup fails, so getResourceName costs nothing on
            // the normal path. It appends the full resource name in package:type/entry form, which
            // tells the reader which view is missing instead of giving a bare integer.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // The confirm button is one of the views kept as a field. A layout variant without it
        // cannot be bound at all, not even partly.
        final int id2 = R.id.button_confirm;
        // findViewById is generic and takes its type from the assignment. A view that has this ID
        // but is not a Button therefore fails with a ClassCastException at this line, not through
        // the null branch.
        final Button buttonConfirm = rootView.findViewById(id2);
        if (buttonConfirm == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id2)));
        }
        // The delete buttons are checked in number order, 01 through 10. If a layout holds two
        // views with the same ID, findViewById returns the first one met in its depth-first walk,
        // and that is the one bound.
        final int id3 = R.id.button_delete01;
        final Button buttonDelete01 = rootView.findViewById(id3);
        if (buttonDelete01 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id3)));
        }
        final int id4 = R.id.button_delete02;
        final Button buttonDelete02 = rootView.findViewById(id4);
        if (buttonDelete02 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id4)));
        }
        final int id5 = R.id.button_delete03;
        final Button buttonDelete03 = rootView.findViewById(id5);
        if (buttonDelete03 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id5)));
        }
        final int id6 = R.id.button_delete04;
        final Button buttonDelete04 = rootView.findViewById(id6);
        if (buttonDelete04 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id6)));
        }
        final int id7 = R.id.button_delete05;
        final Button buttonDelete05 = rootView.findViewById(id7);
        if (buttonDelete05 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id7)));
        }
        final int id8 = R.id.button_delete06;
        final Button buttonDelete06 = rootView.findViewById(id8);
        if (buttonDelete06 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id8)));
        }
        final int id9 = R.id.button_delete07;
        final Button buttonDelete07 = rootView.findViewById(id9);
        if (buttonDelete07 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id9)));
        }
        final int id10 = R.id.button_delete08;
        final Button buttonDelete08 = rootView.findViewById(id10);
        if (buttonDelete08 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id10)));
        }
        final int id11 = R.id.button_delete09;
        final Button buttonDelete09 = rootView.findViewById(id11);
        if (buttonDelete09 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id11)));
        }
        final int id12 = R.id.button_delete10;
        final Button buttonDelete10 = rootView.findViewById(id12);
        if (buttonDelete10 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id12)));
        }
        // The checkbox is required here even though no field exposes it. Removing it from the
        // layout makes every bind fail at this point, before any of the image checks that follow.
        final int id13 = R.id.checkbox_path5;
        final CheckBox checkboxPath5 = rootView.findViewById(id13);
        if (checkboxPath5 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id13)));
        }
        // Two ID families are checked: an underscored image_NN form and an unseparated imageNN
        // form. They are separate IDs and each is required on its own. For 04 and 10 only the
        // underscored form is looked up, and image010 is a distinct ID checked right after
        // image_01.
        final int id14 = R.id.image_01;
        final ImageView image01 = rootView.findViewById(id14);
        if (image01 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id14)));
        }
        final int id15 = R.id.image010;
        final ImageView image010 = rootView.findViewById(id15);
        if (image010 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id15)));
        }
        // The local for the unseparated ID carries a Null suffix, but once it passes the check
        // below it holds a found view. It is passed on by position like every other local here.
        final int id16 = R.id.image01;
        final ImageView image01Null = rootView.findViewById(id16);
        if (image01Null == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id16)));
        }
        final int id17 = R.id.image_02;
        final ImageView image02 = rootView.findViewById(id17);
        if (image02 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id17)));
        }
        final int id18 = R.id.image02;
        final ImageView image02Null = rootView.findViewById(id18);
        if (image02Null == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id18)));
        }
        final int id19 = R.id.image_03;
        final ImageView image03 = rootView.findViewById(id19);
        if (image03 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id19)));
        }
        final int id20 = R.id.image03;
        final ImageView image03Null = rootView.findViewById(id20);
        if (image03Null == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id20)));
        }
        // Number 04 has no unseparated partner here, so the next block moves straight on to
        // image_05. Adding a check for another ID would also mean adding a matching constructor
        // parameter in the same position.
        final int id21 = R.id.image_04;
        final ImageView image04 = rootView.findViewById(id21);
        if (image04 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id21)));
        }
        final int id22 = R.id.image_05;
        final ImageView image05 = rootView.findViewById(id22);
        if (image05 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id22)));
        }
        final int id23 = R.id.image05;
        final ImageView image05Null = rootView.findViewById(id23);
        if (image05Null == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id23)));
        }
        final int id24 = R.id.image_06;
        final ImageView image06 = rootView.findViewById(id24);
        if (image06 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id24)));
        }
        final int id25 = R.id.image06;
        final ImageView image06Null = rootView.findViewById(id25);
        if (image06Null == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id25)));
        }
        final int id26 = R.id.image_07;
        final ImageView image07 = rootView.findViewById(id26);
        if (image07 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id26)));
        }
        final int id27 = R.id.image07;
        final ImageView image07Null = rootView.findViewById(id27);
        if (image07Null == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id27)));
        }
        final int id28 = R.id.image_08;
        final ImageView image08 = rootView.findViewById(id28);
        if (image08 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id28)));
        }
        final int id29 = R.id.image08;
        final ImageView image08Null = rootView.findViewById(id29);
        if (image08Null == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id29)));
        }
        final int id30 = R.id.image_09;
        final ImageView image09 = rootView.findViewById(id30);
        if (image09 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id30)));
        }
        final int id31 = R.id.image09;
        final ImageView image09Null = rootView.findViewById(id31);
        if (image09Null == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id31)));
        }
        // image_10 is the last image check. Next comes the LinearLayout with ID linearlayout5,
        // which is also required but not kept.
        final int id32 = R.id.image_10;
        final ImageView image10 = rootView.findViewById(id32);
        if (image10 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id32)));
        }
        // A missing linearlayout5 is reported only if every image ID above was found, because the
        // checks are strictly sequential.
        final int id33 = R.id.linearlayout5;
        final LinearLayout linearlayout5 = rootView.findViewById(id33);
        if (linearlayout5 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id33)));
        }
        // The Default layouts are checked in text order of their IDs: 1, 10, 2, and so on up to 9.
        // For example, if both relativeLayou_defult2 and relativeLayou_defult10 were missing, the
        // exception would name defult10, because its block runs first.
        final int id34 = R.id.relativeLayou_defult1;
        final RelativeLayout relativeLayouDefult1 = rootView.findViewById(id34);
        if (relativeLayouDefult1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id34)));
        }
        final int id35 = R.id.relativeLayou_defult10;
        final RelativeLayout relativeLayouDefult10 = rootView.findViewById(id35);
        if (relativeLayouDefult10 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id35)));
        }
        final int id36 = R.id.relativeLayou_defult2;
        final RelativeLayout relativeLayouDefult2 = rootView.findViewById(id36);
        if (relativeLayouDefult2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id36)));
        }
        final int id37 = R.id.relativeLayou_defult3;
        final RelativeLayout relativeLayouDefult3 = rootView.findViewById(id37);
        if (relativeLayouDefult3 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id37)));
        }
        final int id38 = R.id.relativeLayou_defult4;
        final RelativeLayout relativeLayouDefult4 = rootView.findViewById(id38);
        if (relativeLayouDefult4 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id38)));
        }
        final int id39 = R.id.relativeLayou_defult5;
        final RelativeLayout relativeLayouDefult5 = rootView.findViewById(id39);
        if (relativeLayouDefult5 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id39)));
        }
        final int id40 = R.id.relativeLayou_defult6;
        final RelativeLayout relativeLayouDefult6 = rootView.findViewById(id40);
        if (relativeLayouDefult6 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id40)));
        }
        final int id41 = R.id.relativeLayou_defult7;
        final RelativeLayout relativeLayouDefult7 = rootView.findViewById(id41);
        if (relativeLayouDefult7 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id41)));
        }
        final int id42 = R.id.relativeLayou_defult8;
        final RelativeLayout relativeLayouDefult8 = rootView.findViewById(id42);
        if (relativeLayouDefult8 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id42)));
        }
        final int id43 = R.id.relativeLayou_defult9;
        final RelativeLayout relativeLayouDefult9 = rootView.findViewById(id43);
        if (relativeLayouDefult9 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id43)));
        }
        // The Image layouts use the same 1, 10, 2 … 9 order. Each found view here ends up in the
        // relativeLayoutImage field with the same number.
        final int id44 = R.id.relativeLayou_image1;
        final RelativeLayout relativeLayouImage1 = rootView.findViewById(id44);
        if (relativeLayouImage1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id44)));
        }
        final int id45 = R.id.relativeLayou_image10;
        final RelativeLayout relativeLayouImage10 = rootView.findViewById(id45);
        if (relativeLayouImage10 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id45)));
        }
        final int id46 = R.id.relativeLayou_image2;
        final RelativeLayout relativeLayouImage2 = rootView.findViewById(id46);
        if (relativeLayouImage2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id46)));
        }
        final int id47 = R.id.relativeLayou_image3;
        final RelativeLayout relativeLayouImage3 = rootView.findViewById(id47);
        if (relativeLayouImage3 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id47)));
        }
        final int id48 = R.id.relativeLayou_image4;
        final RelativeLayout relativeLayouImage4 = rootView.findViewById(id48);
        if (relativeLayouImage4 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id48)));
        }
        final int id49 = R.id.relativeLayou_image5;
        final RelativeLayout relativeLayouImage5 = rootView.findViewById(id49);
        if (relativeLayouImage5 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id49)));
        }
        final int id50 = R.id.relativeLayou_image6;
        final RelativeLayout relativeLayouImage6 = rootView.findViewById(id50);
        if (relativeLayouImage6 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id50)));
        }
        final int id51 = R.id.relativeLayou_image7;
        final RelativeLayout relativeLayouImage7 = rootView.findViewById(id51);
        if (relativeLayouImage7 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id51)));
        }
        final int id52 = R.id.relativeLayou_image8;
        final RelativeLayout relativeLayouImage8 = rootView.findViewById(id52);
        if (relativeLayouImage8 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id52)));
        }
        final int id53 = R.id.relativeLayou_image9;
        final RelativeLayout relativeLayouImage9 = rootView.findViewById(id53);
        if (relativeLayouImage9 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id53)));
        }
        // All ten Mark layouts are required and checked here. None of them is stored, so after
        // bind returns they can only be reached by searching getRoot().
        final int id54 = R.id.relativeLayou_mark1;
        final RelativeLayout relativeLayouMark1 = rootView.findViewById(id54);
        if (relativeLayouMark1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id54)));
        }
        final int id55 = R.id.relativeLayou_mark10;
        final RelativeLayout relativeLayouMark10 = rootView.findViewById(id55);
        if (relativeLayouMark10 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id55)));
        }
        final int id56 = R.id.relativeLayou_mark2;
        final RelativeLayout relativeLayouMark2 = rootView.findViewById(id56);
        if (relativeLayouMark2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id56)));
        }
        final int id57 = R.id.relativeLayou_mark3;
        final RelativeLayout relativeLayouMark3 = rootView.findViewById(id57);
        if (relativeLayouMark3 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id57)));
        }
        final int id58 = R.id.relativeLayou_mark4;
        final RelativeLayout relativeLayouMark4 = rootView.findViewById(id58);
        if (relativeLayouMark4 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id58)));
        }
        final int id59 = R.id.relativeLayou_mark5;
        final RelativeLayout relativeLayouMark5 = rootView.findViewById(id59);
        if (relativeLayouMark5 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id59)));
        }
        final int id60 = R.id.relativeLayou_mark6;
        final RelativeLayout relativeLayouMark6 = rootView.findViewById(id60);
        if (relativeLayouMark6 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id60)));
        }
        final int id61 = R.id.relativeLayou_mark7;
        final RelativeLayout relativeLayouMark7 = rootView.findViewById(id61);
        if (relativeLayouMark7 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id61)));
        }
        final int id62 = R.id.relativeLayou_mark8;
        final RelativeLayout relativeLayouMark8 = rootView.findViewById(id62);
        if (relativeLayouMark8 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id62)));
        }
        final int id63 = R.id.relativeLayou_mark9;
        final RelativeLayout relativeLayouMark9 = rootView.findViewById(id63);
        if (relativeLayouMark9 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id63)));
        }
        // The plain numbered layouts are checked for all ten numbers, including relativeLayout4.
        // The layout must therefore contain that view even though this object keeps no field for
        // it.
        final int id64 = R.id.relativeLayout1;
        final RelativeLayout relativeLayout1 = rootView.findViewById(id64);
        if (relativeLayout1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id64)));
        }
        final int id65 = R.id.relativeLayout10;
        final RelativeLayout relativeLayout10 = rootView.findViewById(id65);
        if (relativeLayout10 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id65)));
        }
        final int id66 = R.id.relativeLayout2;
        final RelativeLayout relativeLayout2 = rootView.findViewById(id66);
        if (relativeLayout2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id66)));
        }
        final int id67 = R.id.relativeLayout3;
        final RelativeLayout relativeLayout3 = rootView.findViewById(id67);
        if (relativeLayout3 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id67)));
        }
        final int id68 = R.id.relativeLayout4;
        final RelativeLayout relativeLayout4 = rootView.findViewById(id68);
        if (relativeLayout4 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id68)));
        }
        // From this number onward the plain layouts are both checked and stored, so a missing one
        // here both stops binding and would have been a field.
        final int id69 = R.id.relativeLayout5;
        final RelativeLayout relativeLayout5 = rootView.findViewById(id69);
        if (relativeLayout5 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id69)));
        }
        final int id70 = R.id.relativeLayout6;
        final RelativeLayout relativeLayout6 = rootView.findViewById(id70);
        if (relativeLayout6 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id70)));
        }
        final int id71 = R.id.relativeLayout7;
        final RelativeLayout relativeLayout7 = rootView.findViewById(id71);
        if (relativeLayout7 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id71)));
        }
        final int id72 = R.id.relativeLayout8;
        final RelativeLayout relativeLayout8 = rootView.findViewById(id72);
        if (relativeLayout8 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id72)));
        }
        final int id73 = R.id.relativeLayout9;
        final RelativeLayout relativeLayout9 = rootView.findViewById(id73);
        if (relativeLayout9 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id73)));
        }
        // The root must be a LinearLayout, because getRoot and the stored field have that type.
        // Any other root class throws a ClassCastException here, after all the lookups above have
        // already passed. No null test is needed, since a null root would have failed on the very
        // first lookup.
        final LinearLayout rootLayout = (LinearLayout) rootView;
        // The scroll view is looked up after the cast, so a wrong root type is reported before a
        // missing scroll view is.
        final int id74 = R.id.scrollView;
        final ScrollView scrollView = rootView.findViewById(id74);
        if (scrollView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id74)));
        }
        // This spinner is one of the few views kept. Its ID is checked here, between the scroll
        // view and the run of text views.
        final int id75 = R.id.spinner_country;
        final Spinner spinnerCountry = rootView.findViewById(id75);
        if (spinnerCountry == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id75)));
        }
        // The text views come in two ID spellings, textviewN_2 and textview_N_3, checked as pairs
        // in text order: 10 first, then 1, 2, 3 and so on. Both forms of each pair must exist in
        // the layout.
        final int id76 = R.id.textview10_2;
        final TextView textview102 = rootView.findViewById(id76);
        if (textview102 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id76)));
        }
        final int id77 = R.id.textview_10_3;
        final TextView ltextview103 = rootView.findViewById(id77);
        if (ltextview103 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id77)));
        }
        final int id78 = R.id.textview1_2;
        final TextView textview12 = rootView.findViewById(id78);
        if (textview12 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id78)));
        }
        // textview1_4 is the only ID in this set ending in _4, and it is checked between
        // textview1_2 and textview2_2. Nothing else reads it.
        final int id79 = R.id.textview1_4;
        final TextView textview14 = rootView.findViewById(id79);
        if (textview14 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id79)));
        }
        final int id80 = R.id.textview2_2;
        final TextView textview22 = rootView.findViewById(id80);
        if (textview22 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id80)));
        }
        final int id81 = R.id.textview_2_3;
        final TextView ltextview23 = rootView.findViewById(id81);
        if (ltextview23 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id81)));
        }
        final int id82 = R.id.textview3_2;
        final TextView textview32 = rootView.findViewById(id82);
        if (textview32 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id82)));
        }
        final int id83 = R.id.textview_3_3;
        final TextView ltextview33 = rootView.findViewById(id83);
        if (ltextview33 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id83)));
        }
        // The bare IDs textview4 and textview5 are checked among the numbered pairs. Their locals
        // carry a Null suffix but hold found views once the check passes.
        final int id84 = R.id.textview4;
        final TextView textview4Null = rootView.findViewById(id84);
        if (textview4Null == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id84)));
        }
        final int id85 = R.id.textview4_2;
        final TextView textview42 = rootView.findViewById(id85);
        if (textview42 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id85)));
        }
        final int id86 = R.id.textview_4_3;
        final TextView ltextview43 = rootView.findViewById(id86);
        if (ltextview43 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id86)));
        }
        final int id87 = R.id.textview5;
        final TextView textview5Null = rootView.findViewById(id87);
        if (textview5Null == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id87)));
        }
        final int id88 = R.id.textview5_2;
        final TextView textview52 = rootView.findViewById(id88);
        if (textview52 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id88)));
        }
        final int id89 = R.id.textview_5_3;
        final TextView ltextview53 = rootView.findViewById(id89);
        if (ltextview53 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id89)));
        }
        final int id90 = R.id.textview6_2;
        final TextView textview62 = rootView.findViewById(id90);
        if (textview62 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id90)));
        }
        final int id91 = R.id.textview_6_3;
        final TextView ltextview63 = rootView.findViewById(id91);
        if (ltextview63 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id91)));
        }
        final int id92 = R.id.textview7_2;
        final TextView textview72 = rootView.findViewById(id92);
        if (textview72 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id92)));
        }
        final int id93 = R.id.textview_7_3;
        final TextView ltextview73 = rootView.findViewById(id93);
        if (ltextview73 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id93)));
        }
        final int id94 = R.id.textview8_2;
        final TextView textview82 = rootView.findViewById(id94);
        if (textview82 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id94)));
        }
        final int id95 = R.id.textview_8_3;
        final TextView ltextview83 = rootView.findViewById(id95);
        if (ltextview83 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id95)));
        }
        final int id96 = R.id.textview9_2;
        final TextView textview92 = rootView.findViewById(id96);
        if (textview92 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id96)));
        }
        final int id97 = R.id.textview_9_3;
        final TextView ltextview93 = rootView.findViewById(id97);
        if (ltextview93 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id97)));
        }
        // textview_addinvestfile is the only text view that reaches a field. The checks after it
        // cover the address, country, ID-card, investfile, notify and passport text views, all
        // required but not stored.
        final int id98 = R.id.textview_addinvestfile;
        final TextView textviewAddinvestfile = rootView.findViewById(id98);
        if (textviewAddinvestfile == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id98)));
        }
        final int id99 = R.id.textview_addressfile;
        final TextView textviewAddressfile = rootView.findViewById(id99);
        if (textviewAddressfile == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id99)));
        }
        final int id100 = R.id.textview_country;
        final TextView textviewCountry = rootView.findViewById(id100);
        if (textviewCountry == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id100)));
        }
        // The local's name here does not follow its ID. It reaches the constructor's idcardNull
        // parameter purely by its position in the call.
        final int id101 = R.id.textview_idcard1;
        final TextView idcard = rootView.findViewById(id101);
        if (idcard == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id101)));
        }
        final int id102 = R.id.textview_idcard2;
        final TextView textviewIdcard2 = rootView.findViewById(id102);
        if (textviewIdcard2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id102)));
        }
        final int id103 = R.id.textview_investfile1;
        final TextView textviewInvestfile1 = rootView.findViewById(id103);
        if (textviewInvestfile1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id103)));
        }
        // The local names in this block do not carry the ID's number: the view for
        // textview_investfile10 is held in lastedInvestfile, and the one for textview_investfile2
        // in investfile. When tracing where a view goes, follow the ID constant rather than the
        // local's name.
        final int id104 = R.id.textview_investfile10;
        final TextView lastedInvestfile = rootView.findViewById(id104);
        if (lastedInvestfile == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id104)));
        }
        final int id105 = R.id.textview_investfile2;
        final TextView investfile = rootView.findViewById(id105);
        if (investfile == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id105)));
        }
        final int id106 = R.id.textview_investfile8;
        final TextView textviewInvestfile8 = rootView.findViewById(id106);
        if (textviewInvestfile8 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id106)));
        }
        final int id107 = R.id.textview_investfile9;
        final TextView textviewInvestfile9 = rootView.findViewById(id107);
        if (textviewInvestfile9 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id107)));
        }
        final int id108 = R.id.textview_notify;
        final TextView textviewNotify = rootView.findViewById(id108);
        if (textviewNotify == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id108)));
        }
        final int id109 = R.id.textview_passport;
        final TextView passport = rootView.findViewById(id109);
        if (passport == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id109)));
        }
        // view0 is typed only as View, so a widget of any class with this ID passes. This is the
        // only lookup here where a wrong class cannot cause a cast failure.
        final int id110 = R.id.view0;
        final View view0 = rootView.findViewById(id110);
        if (view0 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id110)));
        }
        // Locals are passed strictly by position, in the constructor's parameter order. rootLayout
        // goes first as the stored root and again near the end as rootLayoutNull, so one object
        // fills two slots. Keep this call and the parameter list in the same order whenever either
        // one changes.
        return new NewDocumentsFragmentBinding(rootLayout, buttonCamera04, buttonConfirm,
                buttonDelete01, buttonDelete02, buttonDelete03, buttonDelete04, buttonDelete05,
                buttonDelete06, buttonDelete07, buttonDelete08, buttonDelete09, buttonDelete10,
                checkboxPath5, image01, image010, image01Null, image02, image02Null, image03,
                image03Null, image04, image05, image05Null, image06, image06Null, image07,
                image07Null, image08, image08Null, image09, image09Null, image10, linearlayout5,
                relativeLayouDefult1, relativeLayouDefult10, relativeLayouDefult2,
                relativeLayouDefult3, relativeLayouDefult4, relativeLayouDefult5,
                relativeLayouDefult6, relativeLayouDefult7, relativeLayouDefult8,
                relativeLayouDefult9, relativeLayouImage1, relativeLayouImage10,
                relativeLayouImage2, relativeLayouImage3, relativeLayouImage4, relativeLayouImage5,
                relativeLayouImage6, relativeLayouImage7, relativeLayouImage8, relativeLayouImage9,
                relativeLayouMark1, relativeLayouMark10, relativeLayouMark2, relativeLayouMark3,
                relativeLayouMark4, relativeLayouMark5, relativeLayouMark6, relativeLayouMark7,
                relativeLayouMark8, relativeLayouMark9, relativeLayout1, relativeLayout10,
                relativeLayout2, relativeLayout3, relativeLayout4, relativeLayout5,
                relativeLayout6, relativeLayout7, relativeLayout8, relativeLayout9, rootLayout,
                scrollView, spinnerCountry, textview102, ltextview103, textview12, textview14,
                textview22, ltextview23, textview32, ltextview33, textview4Null, textview42,
                ltextview43, textview5Null, textview52, ltextview53, textview62, ltextview63,
                textview72, ltextview73, textview82, ltextview83, textview92, ltextview93,
                textviewAddinvestfile, textviewAddressfile, textviewCountry, idcard,
                textviewIdcard2, textviewInvestfile1, lastedInvestfile, investfile,
                textviewInvestfile8, textviewInvestfile9, textviewNotify, passport, view0);
    }

    /**
     * inflate builds a fresh tree from the layout resource every time it is called, so each call
     * returns a new binding whose views are separate from any earlier one.
     */
    public static NewDocumentsFragmentBinding inflate(final LayoutInflater inflater,
            final ViewGroup parent, final boolean attachToParent) {
        // The tree is inflated with attach set to false, so the inflater returns the new layout's
        // own root rather than the parent. A non-null parent is still passed so the inflater can
        // build layout params for the root from it. With a null parent the root gets no
        // parent-derived layout params.
        final View root = inflater.inflate(R.layout.fragment_new_documents_cal, parent, false);
        // Attaching is done by hand after inflation. When attachToParent is true, parent must not
        // be null, or addView throws a NullPointerException.
        if (attachToParent) {
            // addView places the root as the last child of parent.
            parent.addView(root);
        }
        // bind runs after any addView. If a required view is missing, the exception is thrown
        // while the new tree is already attached to parent.
        return bind(root);
    }

    /**
     * Returns the same LinearLayout on every call: the root given to bind, or the one inflate
     * created. Callers use it as the content view and as the starting point for findViewById on
     * views that have no field.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}
