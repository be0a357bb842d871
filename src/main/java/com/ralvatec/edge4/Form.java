/*
 * Builds and runs one survey screen for a single customer record. On creation it registers the
 * record in DataCenter or reuses an existing one, stamps it with the opening date and time, and
 * has FormManager lay out the inputs. The inputs are grouped into FormReference blocks whose
 * listeners show or hide them as stored answers change. Much of the coordination goes through
 * static fields on FormManager and Intermediate: the target record and type, the record count, the
 * location flags and the return flags. This screen reads and resets those fields. A location
 * search starts from the sign photo's listener, or on resume when a request is pending, and it
 * clears FormManager.locationLocked only after a fix within 50 m or the user's confirmation.
 */
package com.ralvatec.edge4;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.ralvatec.edge4.Library.LocationHandler;
import com.ralvatec.edge4.Library.ResponseListener;
import com.ralvatec.edge4.Library.Support;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Activity that owns one record's questionnaire. Everything it builds lives in the manager, in the
 * local FormReference objects captured by listeners, and in shared statics. Nothing is read back
 * from savedInstanceState, so a recreated activity builds the whole form again from the statics it
 * finds.
 */
public class Form extends AppCompatActivity {
    /**
     * Overlay view looked up from the layout in onCreate. Because it is static, every new Form
     * overwrites it, so it refers to the views of whichever Form was created last.
     */
    public static RelativeLayout loader;
    private TextView topLeftMessage;
    /**
     * Set to GONE in onCreate. Its click asks for confirmation before removing the record this
     * form edits.
     */
    private ImageView deleteButton;
    private TextView previousButton;
    private TextView nextButton;

    /**
     * Builds every widget into the layout's container and carries the record index in its id
     * field. The listeners, saveFormOpeningDate and pepsiProductsQuestions index
     * DataCenter.dataSets with that id, so it must be assigned before any of them run.
     */
    private FormManager manager;
    /**
     * Same object as this, stored so the anonymous listeners can call finish and pass the activity
     * without writing Form.this.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below; otherwise those lookups
        // return null and the first setText or setVisibility throws into the catch at the end.
        setContentView(R.layout.form);
        // The whole build sits in one try block. Any exception, from a missing view to a
        // non-numeric customer field, stops the build where it happened, is logged, and shows a
        // generic alert. The screen stays open with whatever widgets were already added.
        try {
            activity = this;
            Intermediate.Launch(this);
            // Both flags are reset for each new form. With blockReturn false, Back shows its exit
            // dialog. With locationRequest false, onResume does not start a location search until
            // CheckLocation has set the flag.
            Intermediate.blockReturn = false;
            FormManager.locationRequest = false;

            topLeftMessage = findViewById(R.id.topLeftMessage);
            // The header is the first use of Intermediate.customer in this method, so a null
            // customer fails here with a NullPointerException and the rest of the form is never
            // built.
            topLeftMessage.setText(Intermediate.customer.getString("customerName") + " ("+Intermediate.customer.getString("customerNumber")+")");

            deleteButton = findViewById(R.id.deleteButton);
            deleteButton.setVisibility(View.GONE);
            // The delete button is wired even though it starts hidden, so its confirmation works
            // as soon as other code makes it visible.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every label is passed through SwitchString together with Support.english and
                    // an English and an Arabic version. The same pattern supplies the option
                    // arrays for the spinners further down.
                    Support.Dialog(Support.SwitchString(Support.english, "Remove", "إزالة"), Support.SwitchString(Support.english, "Are you certain you wish to remove this record?", "هل أنت متأكد أنك تود إزالة هذا السجل؟"), Support.SwitchString(Support.english, "Yes", "نعم"), Support.SwitchString(Support.english, "No", "كلا"), new ResponseListener() {
                        @Override
                        public void Response() {
                            // Removal goes by manager.id, then currentSize drops by one so the
                            // shared count matches the remaining records, and the activity closes.
                            // Example: with currentSize 5, deleting the record at id 2 leaves
                            // currentSize 4.
                            DataCenter.RemoveDataSet(manager.id);

                            FormManager.currentSize--;
                            activity.finish();
                        }
                    }, new ResponseListener() {
                    }, true);
                }
            });

            loader = findViewById(R.id.loader);
            // The type and record index come from FormManager statics rather than from the Intent.
            // The id copied into the manager here is the one every later DataCenter access in this
            // class uses.
            manager = new FormManager(FormManager.targetType, activity, findViewById(R.id.container));
            manager.id = FormManager.targetID;

            // Text direction follows the language flag. English lays the container out left to
            // right, and anything else lays it out right to left.
            if (Support.english){manager.container.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);}
            else {manager.container.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);}

            // An id at or past the current count marks a new record, so the count grows and a data
            // set of the target type is added. Example: currentSize 3 and targetID 3 give
            // currentSize 4 and one new set, while targetID 1 reuses the existing set and leaves
            // the count alone. This must run before saveFormOpeningDate, which looks the set up by
            // manager.id.
            if (FormManager.targetID >= FormManager.currentSize){
                FormManager.currentSize++;

                DataCenter.AddDataSet(FormManager.targetType);
            }
            // The call is unconditional, so reopening an existing record overwrites its stored
            // date and time with the moment of reopening.
            saveFormOpeningDate();

            nextButton = findViewById(R.id.nextButton);
            nextButton.setVisibility(View.GONE);
            nextButton.setText(Support.SwitchString(Support.english, "NEXT", "التالي"));
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Empty
                }
            });

            // Previous starts hidden like Next. Its click goes through Back, the same confirmation
            // path the system back key uses.
            previousButton = findViewById(R.id.previousButton);
            previousButton.setVisibility(View.GONE);
            previousButton.setText(Support.SwitchString(Support.english, "PREVIOUS", "السابق"));
            previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes true, but Back does not read its argument, so this click and the back
                    // key behave the same.
                    Back(true);
                }
            });

            // nameReference is the main gate. Almost every block after the status spinner is
            // placed in its holder, so hiding it hides the whole survey body. typeReference is
            // nested inside it and holds the corrected-name inputs.
            final FormReference nameReference = new FormReference();
            final FormReference typeReference = new FormReference();
            // These three arrays run in parallel and hold one entry per cooler. Index i refers to
            // the same cooler in all of them.
            final FormReference[] pepsiCoolerReferences = new FormReference[Intermediate.pepsiCoolersLimit];
            final FormReference[] pepsiCoolersVisibilityReferences = new FormReference[Intermediate.pepsiCoolersLimit];
            final FormReference[] pepsiCoolersAccessibilityReferences = new FormReference[Intermediate.pepsiCoolersLimit];
            for (int i = 0; i < Intermediate.pepsiCoolersLimit; i++) {
                pepsiCoolerReferences[i] = new FormReference();
                pepsiCoolersVisibilityReferences[i] = new FormReference();
                pepsiCoolersAccessibilityReferences[i] = new FormReference();
            }
            // One reference per optional block: the other-coolers counts, three single photos tied
            // to the second cooler count, five warm-stock photo blocks and three advertising photo
            // blocks. Each gets its holder later, when its section is built, and is wired under
            // nameReference at the end.
            final FormReference otherCoolersReference = new FormReference();
            final FormReference cokePhoto1Reference = new FormReference();
            final FormReference cokePhoto2Reference = new FormReference();
            final FormReference cokePhoto3Reference = new FormReference();
            final FormReference warmStockPepsiReference = new FormReference();
            final FormReference warmStockCokeReference = new FormReference();
            final FormReference warmStockOtherReference = new FormReference();
            final FormReference warmStockAquafinaReference = new FormReference();
            final FormReference warmStockWaterReference = new FormReference();
            final FormReference posmPepsiReference = new FormReference();
            final FormReference posmAquafinaReference = new FormReference();
            final FormReference posmComboReference = new FormReference();

            // Set before any widget is built. In this class it is cleared only in CheckLocation's
            // callback, after a fix close enough to the customer or after the user confirms an
            // out-of-range position.
            FormManager.locationLocked = true;

            manager.AddMicroTitle(Support.SwitchString(Support.english, "General Information", "معلومات عامة"));
            // The status spinner is added without a holder, so it stays outside the survey body
            // and remains visible however it is answered.
            manager.AddSpinner(Support.SwitchString(Support.english, "Status", "وضع العميل"), Support.SwitchString(Support.english, "Customer Status", "وضع العميل"), Support.SwitchString(Support.english, FormManager.statusList, FormManager.statusListAr), "customerStatus", true, new ResponseListener() {
                @Override
                public void Response(String DATA) {
                    // The listener ignores DATA and re-reads the stored status through FetchData.
                    // Status 1 shows the survey body and any other number hides it. A non-numeric
                    // stored value makes parseInt throw, and nothing in this listener catches it.
                    if (Integer.parseInt(DataCenter.FetchData(0, "customerStatus")) == 1){
                        nameReference.SetVisibility(true);
                    }
                    else {
                        nameReference.SetVisibility(false);
                    }
                }
            });

            manager.AddLineBreaker();
            // The sign photo's listener is the only place in onCreate that calls CheckLocation, so
            // the location search starts from that photo control's response. onResume can restart
            // it later only if this call has already set locationRequest.
            manager.AddImage(Support.SwitchString(Support.english, "Take photo of shop sign showing the shop name", "إلتقط صورة للوحة المحل مع الإسم"), Support.SwitchString(Support.english, "Shop Sign Photo", "صورة لوحة المحل"), "signPhoto", true, new ResponseListener(){
                @Override
                public void Response() {
                    CheckLocation();
                }
            });

            // The yes/no on the name drives typeReference through a generated visibility listener.
            // The spinner and the free-text input for the corrected name both sit in
            // typeReference's holder, which is nested inside the survey body.
            nameReference.AddHolder(manager.AddHolder());
            manager.AddLineBreaker(nameReference.holder);
            nameReference.objects.add(manager.AddYesNo(Support.SwitchString(Support.english, "Is the name correct?", "هل الإسم صحيح؟"), Support.SwitchString(Support.english, "Name Validity", "صلاحية الإسم"), nameReference.holder, "isNameCorrect", true, manager.GenerateVisibilityListener(typeReference, true)));

            // Nesting this holder inside the survey body means hiding the body also hides the
            // corrected-name inputs, whatever the name answer was.
            typeReference.AddHolder(manager.AddHolder(nameReference.holder));
            manager.AddSplitter(typeReference.holder);
            typeReference.objects.add(manager.AddSpinner("", Support.SwitchString(Support.english, "First Name", "الإسم الأول"), Support.SwitchString(Support.english, FormManager.correctNameList, FormManager.correctNameListAr), typeReference.holder, "correctFName"));
            typeReference.objects.add(manager.AddInput("", Support.SwitchString(Support.english, "The Correct Name", "الإسم الصحيح"), Support.SwitchString(Support.english, "Enter the Correct Name", "أدخل الإسم الصحيح"), typeReference.holder, "correctName"));

            manager.AddLineBreaker(nameReference.holder);
            nameReference.objects.add(manager.AddSpinner(Support.SwitchString(Support.english, "Type of Store", "نوع المحل"), Support.SwitchString(Support.english, "Store Type", "نوع المحل"), Support.SwitchString(Support.english, FormManager.typeList, FormManager.typeListAr), nameReference.holder, "customerType"));

            manager.AddLineBreaker(nameReference.holder);
            // The seating listener only touches the first count visibility blocks, where count is
            // the stored number of coolers, and leaves blocks past it as the count spinner set
            // them. Example: with count 2 and CHECKED true, visibility blocks 0 and 1 are shown
            // and blocks 2 onward are untouched.
            nameReference.objects.add(manager.AddYesNo(Support.SwitchString(Support.english, "Is there a seating area?", "هل توجد منطقة جلوس؟"), Support.SwitchString(Support.english, "Seating Area Status", "وضع منطقة الجلوس"), nameReference.holder, "hasSeatingArea", true, new ResponseListener(){
                @Override
                public void Response(boolean CHECKED) {
                    // The count is read from storage on every toggle. If the count question has
                    // not been answered yet and its stored value is not numeric, parseInt throws
                    // here.
                    int pepsiCoolersCount = Integer.parseInt(DataCenter.FetchData(0, "numberOfPepsiCoolers"));
                    for (int i = 0; i < Intermediate.pepsiCoolersLimit; i++) {
                        if (pepsiCoolersCount > i) {
                            if (CHECKED) {
                                pepsiCoolersVisibilityReferences[i].SetVisibility(true);
                            }
                            else {
                                pepsiCoolersVisibilityReferences[i].SetVisibility(false);
                            }
                        }
                    }
                }
            }));

            manager.AddLineBreaker(nameReference.holder);
            // The count listener re-derives every per-cooler block from two stored answers, so the
            // order in which seating and count are answered does not change the result. Example:
            // with count 2 and seating stored as 1, coolers 0 and 1 are shown with their
            // visibility questions, while coolers 2 onward are hidden together with theirs.
            nameReference.objects.add(manager.AddSpinner(Support.SwitchString(Support.english, "Number of Pepsi Coolers", "عدد ثلاجات البيبسي"), Support.SwitchString(Support.english, "Number of Pepsi Coolers", "عدد ثلاجات البيبسي"), FormManager.pepsiCoolersList, nameReference.holder, "numberOfPepsiCoolers", false, new ResponseListener() {
                @Override
                public void Response(String DATA) {
                    int pepsiCoolersCount = Integer.parseInt(DataCenter.FetchData(0, "numberOfPepsiCoolers"));

                    boolean hasSeatingArea;
                    // Only the exact string "1" counts as yes. A null or any other value is
                    // treated as no without throwing, unlike the parseInt of the count just above.
                    if ("1".equals(DataCenter.FetchData(0, "hasSeatingArea"))){
                        hasSeatingArea = true;
                    }
                    else {
                        hasSeatingArea = false;
                    }

                    for (int i = 0; i < Intermediate.pepsiCoolersLimit; i++) {
                        if (pepsiCoolersCount > i) {
                            pepsiCoolerReferences[i].SetVisibility(true);

                            if (hasSeatingArea){
                                pepsiCoolersVisibilityReferences[i].SetVisibility(true);
                            }
                            else {
                                pepsiCoolersVisibilityReferences[i].SetVisibility(false);
                            }
                        }
                        else {
                            // A hidden cooler also hides its visibility block. Its accessibility
                            // block is not set here; it sits inside the cooler's holder, so it is
                            // hidden with it.
                            pepsiCoolerReferences[i].SetVisibility(false);

                            pepsiCoolersVisibilityReferences[i].SetVisibility(false);
                        }
                    }
                }
            }));

            // Builds one full cooler section per index up to Intermediate.pepsiCoolersLimit.
            // Storage keys get the 0-based index appended and labels show it plus one, so index 0
            // stores "numberOfDoors0" under a title ending in 1.
            for (int i = 0; i < Intermediate.pepsiCoolersLimit; i++) {
                // The line break goes only before the first cooler. Each later cooler is separated
                // by the splitter added at the end of the previous iteration.
                if (i == 0) {
                    manager.AddLineBreaker(nameReference.holder);
                }

                // Holders nest three deep: the cooler holder sits in the survey body, the
                // visibility holder in the cooler holder, and the accessibility holder in the
                // visibility holder. Hiding an outer view group hides every holder inside it.
                pepsiCoolerReferences[i].AddHolder(manager.AddHolder(nameReference.holder));

                manager.AddMicroTitle(Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1), "ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder);
                pepsiCoolerReferences[i].objects.add(manager.AddSpinner(Support.SwitchString(Support.english, "Number of Doors", "عدد الأبواب"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Number of Doors", "عدد أبواب ثلاجة بيبسي " + (i+1)), Support.SwitchString(Support.english, FormManager.doorsList, FormManager.doorsListAr), pepsiCoolerReferences[i].holder, "numberOfDoors" + i));

                manager.AddLineBreaker(pepsiCoolerReferences[i].holder);
                pepsiCoolersVisibilityReferences[i].AddHolder(manager.AddHolder(pepsiCoolerReferences[i].holder));
                // This yes/no drives the accessibility block for the same index through a
                // generated visibility listener, so answering it for cooler 1 never touches cooler
                // 2.
                pepsiCoolersVisibilityReferences[i].objects.add(manager.AddYesNo(Support.SwitchString(Support.english, "Can the customers in the seating area see the Pepsi cooler?", "هل يمكن للأشخاص في منطقة الجلوس رؤية ثلاجة البيبسي؟"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Visibility", "مدى رؤية ثلاجة بيبسي " + (i+1)), pepsiCoolersVisibilityReferences[i].holder, "coolerVisible" + i, true, manager.GenerateVisibilityListener(pepsiCoolersAccessibilityReferences[i])));

                manager.AddLineBreaker(pepsiCoolersVisibilityReferences[i].holder);
                pepsiCoolersAccessibilityReferences[i].AddHolder(manager.AddHolder(pepsiCoolersVisibilityReferences[i].holder));
                pepsiCoolersAccessibilityReferences[i].objects.add(manager.AddYesNo(Support.SwitchString(Support.english, "Can the customers in the seating area reach and access the Pepsi cooler?", "هل يمكن للأشخاص في منطقة الجلوس الوصول إلى ثلاجة البيبسي وإستخدامها؟"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Accessibility", "مدى قدرة الوصول إلى ثلاجة بيبسي " + (i+1)), pepsiCoolersAccessibilityReferences[i].holder, "coolerAccessible" + i));

                manager.AddLineBreaker(pepsiCoolersAccessibilityReferences[i].holder);
                // AddDoubleImage returns two objects: index 0 uses the exterior key and index 1
                // the interior key. Both go into the cooler's own object list, not the visibility
                // or accessibility lists, so they follow only the cooler's visibility.
                FormObject[] externalInternalPhotos = manager.AddDoubleImage(Support.SwitchString(Support.english, "Take photo of the cooler from a distance", "إلتقط صورة للثلاجة عن بعد"), Support.SwitchString(Support.english, "Take photo of the cooler from inside", "إلتقط صورة لداخل الثلاجة"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Distant Photo", "صورة عن بعد لثلاجة بيبسي " + (i+1)), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Internal Photo", "صورة لداخل الثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "photoCoolerExterior" + i, "photoCoolerInterior" + i);
                pepsiCoolerReferences[i].objects.add(externalInternalPhotos[0]);
                pepsiCoolerReferences[i].objects.add(externalInternalPhotos[1]);

                manager.AddLineBreaker(pepsiCoolerReferences[i].holder);

                // Every stock selector's key is its product key plus the cooler index, so each
                // cooler stores separate counts even though the on-screen labels repeat across
                // coolers.
                manager.AddTitle(Support.SwitchString(Support.english, "Count the stock of these products in this Pepsi cooler", "سجل كمية المخزون في ثلاجة البيبسي هذه"), pepsiCoolerReferences[i].holder);
                manager.AddSubTitle(Support.SwitchString(Support.english, "Pepsi Carbonated Drinks", "منتجات بيبسي الغازية"), pepsiCoolerReferences[i].holder);
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 240/250 ML", "علب 240/250 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Pepsi Carbonated Drinks", "منتجات بيبسي الغازية في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockPepsiCsdCans250Ml" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 320/330/355 ML", "علب 320/330/355 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Pepsi Carbonated Drinks", "منتجات بيبسي الغازية في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockPepsiCsdCans330355Ml" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 330/400 ML", "بلاستيك 330/400 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Pepsi Carbonated Drinks", "منتجات بيبسي الغازية في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockPepsiCsdPlastic400Ml" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 500/600 ML", "بلاستيك 500/600 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Pepsi Carbonated Drinks", "منتجات بيبسي الغازية في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockPepsiCsdPlastic500600Ml" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Glass Non-Returnable Bottle", "قوارير زجاج غير مرتجع"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Pepsi Carbonated Drinks", "منتجات بيبسي الغازية في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockPepsiCsdNrb" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Glass Returnable Bottle", "قوارير زجاج مرتجع"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Pepsi Carbonated Drinks", "منتجات بيبسي الغازية في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockPepsiCsdRb" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1/1.25 Liter", "بلاستيك 1/1.25 Liter"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Pepsi Carbonated Drinks", "منتجات بيبسي الغازية في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockPepsiCsdPlastic1Liter" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1.5/1.75 & 2.25 Liter", "بلاستيك 1.5/1.75 & 2.25 Liter"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Pepsi Carbonated Drinks", "منتجات بيبسي الغازية في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockPepsiCsdPlastic175225Liter" + i));

                manager.AddSplitter(pepsiCoolerReferences[i].holder);
                manager.AddSubTitle(Support.SwitchString(Support.english, "Lipton Ice Tea", "ليبتون ايس تي"), pepsiCoolerReferences[i].holder);
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 240/250 ML", "علب 240/250 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Lipton Ice Tea", "ليبتون ايس تي في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockLiptonIceTea240mlCan" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 320/330/355 ML", "علب 320/330/355 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Lipton Ice Tea", "ليبتون ايس تي في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockLiptonIceTea320mlCan" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Glass Non-Returnable Bottle", "قوارير زجاج غير مرتجع"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Lipton Ice Tea", "ليبتون ايس تي في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockLiptonIceTea275mlNrb" + i));

                manager.AddSplitter(pepsiCoolerReferences[i].holder);
                manager.AddSubTitle(Support.SwitchString(Support.english, "Aquafina", "أكوافينا"), pepsiCoolerReferences[i].holder);
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 330/400 ML", "بلاستيك 330/400 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Aquafina", "أكوافينا في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockAquafina330mlPet" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 500/600 ML", "بلاستيك 500/600 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Aquafina", "أكوافينا في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockAquafina500600mlPet" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1.5/1.75 & 2.25 Liter", "بلاستيك 1.5/1.75 & 2.25 Liter"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Aquafina", "أكوافينا في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockAquafina15lPet" + i));

                manager.AddSplitter(pepsiCoolerReferences[i].holder);
                manager.AddSubTitle(Support.SwitchString(Support.english, "Coca-Cola, Zero, Light, Schweppes, Fanta, Sprite", "كوكاكولا, زيرو, لايت, شويبس, فانتا, سبرايت"), pepsiCoolerReferences[i].holder);
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 240/250 ML", "علب 240/250 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Coca-Cola", "كوكاكولا في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockCokeCsdCans250Ml" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 320/330/355 ML", "علب 320/330/355 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Coca-Cola", "كوكاكولا في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockCokeCsdCans355Ml" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 330/400 ML", "بلاستيك 330/400 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Coca-Cola", "كوكاكولا في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockCokeCsdPlastic400Ml" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Glass Non-Returnable Bottle", "قوارير زجاج غير مرتجع"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Coca-Cola", "كوكاكولا في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockCokeCsdNrb" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1/1.25 Liter", "بلاستيك 1/1.25 Liter"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Coca-Cola", "كوكاكولا في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockCokeCsdPlastic1Liter" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1.5/1.75 & 2.25 Liter", "بلاستيك 1.5/1.75 & 2.25 Liter"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Coca-Cola", "كوكاكولا في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockCokeCsdPlastic225Liter" + i));

                manager.AddSplitter(pepsiCoolerReferences[i].holder);
                manager.AddSubTitle(Support.SwitchString(Support.english, "Mahmood Saeed (B-Cola, Fizzy Wizzy, Linda,  Mountain View)", "محمود سعيد (بي كولا, فيزي  ويزي, ليندا, ماونتن فيو)"), pepsiCoolerReferences[i].holder);
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 240/250 ML", "علب 240/250 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Mahmood Saeed", "محمود سعيد في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockBBrandsCans250Ml" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 320/330/355 ML", "علب 320/330/355 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Mahmood Saeed", "محمود سعيد في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockBBrandsCans330355Ml" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 330/400 ML", "بلاستيك 330/400 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Mahmood Saeed", "محمود سعيد في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockBBrandsPlastic330400Ml" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 500/600 ML", "بلاستيك 500/600 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Mahmood Saeed", "محمود سعيد في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockBBrandsPlastic500600Ml" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Glass Non-Returnable Bottle", "قوارير زجاج غير مرتجع"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Mahmood Saeed", "محمود سعيد في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockBBrandsNrb" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1/1.25 Liter", "بلاستيك 1/1.25 Liter"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Mahmood Saeed", "محمود سعيد في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockBBrandsPlastic1125Liter" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1.5/1.75 & 2.25 Liter", "بلاستيك 1.5/1.75 & 2.25 Liter"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Mahmood Saeed", "محمود سعيد في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockBBrandsPlastic15175225Liter" + i));

                manager.AddSplitter(pepsiCoolerReferences[i].holder);
                manager.AddSubTitle(Support.SwitchString(Support.english, "Al-Esayi (Alsi Cola, Fifa, Stream)", "العيسائي (ألسي كولا, فيفا, ستربم)"), pepsiCoolerReferences[i].holder);
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 240/250 ML", "علب 240/250 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Al-Esayi", "العيسائي في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockAlEsayiCans250Ml" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 320/330/355 ML", "علب 320/330/355 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Al-Esayi", "العيسائي في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockAlEsayiCans330355Ml" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 330/400 ML", "بلاستيك 330/400 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Al-Esayi", "العيسائي في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockAlEsayiPlastic330400Ml" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 500/600 ML", "بلاستيك 500/600 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Al-Esayi", "العيسائي في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockAlEsayiPlastic500600Ml" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Glass Non-Returnable Bottle", "قوارير زجاج غير مرتجع"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Al-Esayi", "العيسائي في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockAlEsayiNrb" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1/1.25 Liter", "بلاستيك 1/1.25 Liter"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Al-Esayi", "العيسائي في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockAlEsayiPlastic1125Liter" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1.5/1.75 & 2.25 Liter", "بلاستيك 1.5/1.75 & 2.25 Liter"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Al-Esayi", "العيسائي في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockAlEsayiPlastic15175225Liter" + i));

                manager.AddSplitter(pepsiCoolerReferences[i].holder);
                manager.AddSubTitle(Support.SwitchString(Support.english, "Al Amoudi (RC Cola, Modi)", "العمودي (أر سي كولا, مودي)"), pepsiCoolerReferences[i].holder);
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 240/250 ML", "علب 240/250 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Al Amoudi", "العمودي في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockAlAmoudiCans250Ml" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 320/330/355 ML", "علب 320/330/355 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Al Amoudi", "العمودي في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockAlAmoudiCans330355Ml" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 330/400 ML", "بلاستيك 330/400 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Al Amoudi", "العمودي في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockAlAmoudiPlastic330400Ml" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 500/600 ML", "بلاستيك 500/600 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Al Amoudi", "العمودي في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockAlAmoudiPlastic500600Ml" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Glass Non-Returnable Bottle", "قوارير زجاج غير مرتجع"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Al Amoudi", "العمودي في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockAlAmoudiNrb" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1/1.25 Liter", "بلاستيك 1/1.25 Liter"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Al Amoudi", "العمودي في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockAlAmoudiPlastic1125Liter" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1.5/1.75 & 2.25 Liter", "بلاستيك 1.5/1.75 & 2.25 Liter"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Al Amoudi", "العمودي في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockAlAmoudiPlastic15175225Liter" + i));

                manager.AddSplitter(pepsiCoolerReferences[i].holder);
                manager.AddSubTitle(Support.SwitchString(Support.english, "Other carbonated drinks", "مشروبات غازية أخرى"), pepsiCoolerReferences[i].holder);
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 240/250 ML", "علب 240/250 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Other carbonated drinks", "مشروبات غازية أخرى في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockOtherCSDCans250Ml" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 320/330/355 ML", "علب 320/330/355 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Other carbonated drinks", "مشروبات غازية أخرى في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockOtherCSDCans330355Ml" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 330/400 ML", "بلاستيك 330/400 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Other carbonated drinks", "مشروبات غازية أخرى في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockOtherCSDPlastic330400Ml" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 500/600 ML", "بلاستيك 500/600 ML"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Other carbonated drinks", "مشروبات غازية أخرى في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockOtherCSDPlastic500600Ml" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Glass Non-Returnable Bottle", "قوارير زجاج غير مرتجع"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Other carbonated drinks", "مشروبات غازية أخرى في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockOtherCSDNrb" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1/1.25 Liter", "بلاستيك 1/1.25 Liter"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Other carbonated drinks", "مشروبات غازية أخرى في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockOtherCSDPlastic1125Liter" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1.5/1.75 & 2.25 Liter", "بلاستيك 1.5/1.75 & 2.25 Liter"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Other carbonated drinks", "مشروبات غازية أخرى في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockOtherCSDPlastic15175225Liter" + i));

                manager.AddLineBreaker(pepsiCoolerReferences[i].holder);
                manager.AddSubTitle(Support.SwitchString(Support.english, "Water", "مياه"), pepsiCoolerReferences[i].holder);
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Arwa", "أروى"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Water", "مياه في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockWaterArwa" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Nova", "نوفا"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Water", "مياه في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockWaterNova" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Nestle", "نستلة"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Water", "مياه في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockWaterNestle" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Hana", "هنا"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Water", "مياه في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockWaterHana" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Safa", "صفا"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Water", "مياه في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockWaterSafa" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Dala", "دالا"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Water", "مياه في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockWaterDala" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Abar", "ابار"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Water", "مياه في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockWaterAbar" + i));
                pepsiCoolerReferences[i].objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Other", "أخرى"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Water", "مياه في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, "stockWaterOther" + i));

                manager.AddLineBreaker(pepsiCoolerReferences[i].holder);
                // A fresh final reference per iteration, so the shelves spinner created below
                // captures its own cooler's shelves block and not the last one the loop built.
                final FormReference shelvesReference = new FormReference();
                shelvesReference.AddHolder(manager.AddHolder(pepsiCoolerReferences[i].holder));
                // Unlike the other listeners in this method, this one uses the VALUE it is handed
                // instead of re-reading storage.
                pepsiCoolerReferences[i].objects.add(manager.AddSpinner(Support.SwitchString(Support.english, "Enter number of shelves", "أدخل عدد الأرفف في الثلاجة"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Number of Shelves", "عدد الأرفف في ثلاجة بيبسي " + (i+1)), Support.SwitchString(Support.english, FormManager.shelvesList, FormManager.shelvesListAr), pepsiCoolerReferences[i].holder, "utilNumberOfShelves" + i, true, new ResponseListener() {
                    @Override
                    public void Response(String VALUE) {
                        try {
                            // An empty value is skipped, so clearing the spinner leaves the
                            // shelves block and its limit as they were.
                            if (!Support.IsEmptyText(VALUE)) {
                                // Showing the cooler leaves its shelves as they were, so a chosen
                                // count makes them essential again.
                                shelvesReference.SetVisibility(true);
                                // objects.get(0) is the shelves widget added further down. If the
                                // listener fires before that widget is added, get(0) throws
                                // IndexOutOfBoundsException, which the catch below logs. A
                                // non-numeric VALUE fails in parseInt and is logged the same way.
                                shelvesReference.objects.get(0).SetShelvesLimit(Integer.parseInt(VALUE));
                            }
                        }
                        catch (Exception EXCEPTION) {
                            Support.Log("Shelves Totals Update Failed: ", EXCEPTION.toString());
                        }
                    }
                }));

                manager.AddSplitter(pepsiCoolerReferences[i].holder);
                // One shelves widget stores three keys per cooler, each with the cooler index
                // appended, for example "utilAir0" for the first cooler.
                shelvesReference.objects.add(manager.AddShelves(Support.SwitchString(Support.english, "Shelves", "الأرفف"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Shelves Data", "نسب الأرفف في ثلاجة بيبسي " + (i+1)), pepsiCoolerReferences[i].holder, new String[]{"utilPepsiProducts" + i, "utilAir" + i, "utilForeignProducts" + i}, true));
                // The shelves block is registered under its cooler here, inside the loop. The
                // cooler's other sub-reference, its visibility block, is added only after the form
                // is built, so shelves comes first in the cooler's list.
                pepsiCoolerReferences[i].SetSubReference(shelvesReference);

                manager.AddLineBreaker(pepsiCoolerReferences[i].holder);
                pepsiCoolerReferences[i].objects.add(manager.AddYesNo(Support.SwitchString(Support.english, "Is the cooler merchandised in line with planogram?", "هل ثلاجة البيبسي مرتبة حسب طريقة بيبسي؟"), Support.SwitchString(Support.english, "Pepsi Cooler " + (i+1) +" Planogram Compliance", "طبيعة ترتيب ثلاجة بيبسي "+(i+1)), pepsiCoolerReferences[i].holder, "planogramCompliance" + i));

                manager.AddSplitter(pepsiCoolerReferences[i].holder);
            }

            manager.AddMicroTitle(Support.SwitchString(Support.english, "Other Coolers", "ثلاجات أخرى"), nameReference.holder);
            // The yes/no drives the other-coolers block through a generated listener. The counts
            // in that block are keyed without an index, giving one total per product across all
            // other coolers.
            nameReference.objects.add(manager.AddYesNo(Support.SwitchString(Support.english, "Are there any other coolers?", "هل هناك ثلاجات أخرى؟"), Support.SwitchString(Support.english, "Other Coolers Status", "وضع الثلاجات الأخرى"), nameReference.holder, "otherCooler", true, manager.GenerateVisibilityListener(otherCoolersReference)));
            otherCoolersReference.AddHolder(manager.AddHolder(nameReference.holder));
            manager.AddSplitter(otherCoolersReference.holder);

            // The title and both splitters before the subtitles go into the other-coolers holder,
            // so they disappear with the counts when the answer hides the block.
            manager.AddTitle(Support.SwitchString(Support.english, "Count the number of COLD bottles and cans in coolers for the following products in ALL the other coolers", "سجل كميات العلب والقوارير للمنتجات التالية في كل الثلاجات الأخرى"), otherCoolersReference.holder);
            manager.AddSubTitle(Support.SwitchString(Support.english, "Pepsi Carbonated Drinks", "منتجات بيبسي الغازية"), otherCoolersReference.holder);
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 240/250 ML", "علب 240/250 ML"), Support.SwitchString(Support.english, "Other Coolers Pepsi Carbonated Drinks", "منتجات بيبسي الغازية في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockPepsiCsdCans250Ml"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 320/330/355 ML", "علب 320/330/355 ML"), Support.SwitchString(Support.english, "Other Coolers Pepsi Carbonated Drinks", "منتجات بيبسي الغازية في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockPepsiCsdCans330355Ml"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 330/400 ML", "بلاستيك 330/400 ML"), Support.SwitchString(Support.english, "Other Coolers Pepsi Carbonated Drinks", "منتجات بيبسي الغازية في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockPepsiCsdPlastic400Ml"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 500/600 ML", "بلاستيك 500/600 ML"), Support.SwitchString(Support.english, "Other Coolers Pepsi Carbonated Drinks", "منتجات بيبسي الغازية في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockPepsiCsdPlastic500600Ml"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Glass Non-Returnable Bottle", "قوارير زجاج غير مرتجع"), Support.SwitchString(Support.english, "Other Coolers Pepsi Carbonated Drinks", "منتجات بيبسي الغازية في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockPepsiCsdNrb"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Glass Returnable Bottle", "قوارير زجاج مرتجع"), Support.SwitchString(Support.english, "Other Coolers Pepsi Carbonated Drinks", "منتجات بيبسي الغازية في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockPepsiCsdRb"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1/1.25 Liter", "بلاستيك 1/1.25 Liter"), Support.SwitchString(Support.english, "Other Coolers Pepsi Carbonated Drinks", "منتجات بيبسي الغازية في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockPepsiCsdPlastic1Liter"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1.5/1.75 & 2.25 Liter", "بلاستيك 1.5/1.75 & 2.25 Liter"), Support.SwitchString(Support.english, "Other Coolers Pepsi Carbonated Drinks", "منتجات بيبسي الغازية في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockPepsiCsdPlastic175225Liter"));

            manager.AddSplitter(otherCoolersReference.holder);
            manager.AddSubTitle(Support.SwitchString(Support.english, "Lipton Ice Tea", "ليبتون ايس تي"), otherCoolersReference.holder);
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 240/250 ML", "علب 240/250 ML"), Support.SwitchString(Support.english, "Other Coolers Lipton Ice Tea", "ليبتون ايس تي في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockLiptonIceTea240mlCan"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 320/330/355 ML", "علب 320/330/355 ML"), Support.SwitchString(Support.english, "Other Coolers Lipton Ice Tea", "ليبتون ايس تي في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockLiptonIceTea320mlCan"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Glass Non-Returnable Bottle", "قوارير زجاج غير مرتجع"), Support.SwitchString(Support.english, "Other Coolers Lipton Ice Tea", "ليبتون ايس تي في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockLiptonIceTea275mlNrb"));

            manager.AddSplitter(otherCoolersReference.holder);
            manager.AddSubTitle(Support.SwitchString(Support.english, "Aquafina", "أكوافينا"), otherCoolersReference.holder);
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 330/400 ML", "بلاستيك 330/400 ML"), Support.SwitchString(Support.english, "Other Coolers Aquafina", "أكوافينا"), otherCoolersReference.holder, "otherStockAquafina330mlPet"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 500/600 ML", "بلاستيك 500/600 ML"), Support.SwitchString(Support.english, "Other Coolers Aquafina", "أكوافينا"), otherCoolersReference.holder, "otherStockAquafina500600mlPet"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1.5/1.75 & 2.25 Liter", "بلاستيك 1.5/1.75 & 2.25 Liter"), Support.SwitchString(Support.english, "Other Coolers Aquafina", "أكوافينا"), otherCoolersReference.holder, "otherStockAquafina15lPet"));

            manager.AddSplitter(otherCoolersReference.holder);
            manager.AddSubTitle(Support.SwitchString(Support.english, "Coca-Cola, Zero, Light, Schweppes, Fanta, Sprite", "كوكاكولا, زيرو, لايت, شويبس, فانتا, سبرايت"), otherCoolersReference.holder);
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 240/250 ML", "علب 240/250 ML"), Support.SwitchString(Support.english, "Other Coolers Coca-Cola", "كوكاكولا في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockCokeCsdCans250Ml"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 320/330/355 ML", "علب 320/330/355 ML"), Support.SwitchString(Support.english, "Other Coolers Coca-Cola", "كوكاكولا في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockCokeCsdCans355Ml"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 330/400 ML", "بلاستيك 330/400 ML"), Support.SwitchString(Support.english, "Other Coolers Coca-Cola", "كوكاكولا في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockCokeCsdPlastic400Ml"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Glass Non-Returnable Bottle", "قوارير زجاج غير مرتجع"), Support.SwitchString(Support.english, "Other Coolers Coca-Cola", "كوكاكولا في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockCokeCsdNrb"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1/1.25 Liter", "بلاستيك 1/1.25 Liter"), Support.SwitchString(Support.english, "Other Coolers Coca-Cola", "كوكاكولا في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockCokeCsdPlastic1Liter"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1.5/1.75 & 2.25 Liter", "بلاستيك 1.5/1.75 & 2.25 Liter"), Support.SwitchString(Support.english, "Other Coolers Coca-Cola", "كوكاكولا في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockCokeCsdPlastic225Liter"));

            manager.AddSplitter(otherCoolersReference.holder);
            manager.AddSubTitle(Support.SwitchString(Support.english, "Mahmood Saeed (B-Cola, Fizzy Wizzy, Linda,  Mountain View)", "محمود سعيد (بي كولا, فيزي  ويزي, ليندا, ماونتن فيو)"), otherCoolersReference.holder);
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 240/250 ML", "علب 240/250 ML"), Support.SwitchString(Support.english, "Other Coolers Mahmood Saeed", "محمود سعيد في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockBBrandsCans250Ml"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 320/330/355 ML", "علب 320/330/355 ML"), Support.SwitchString(Support.english, "Other Coolers Mahmood Saeed", "محمود سعيد في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockBBrandsCans330355Ml"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 330/400 ML", "بلاستيك 330/400 ML"), Support.SwitchString(Support.english, "Other Coolers Mahmood Saeed", "محمود سعيد في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockBBrandsPlastic330400Ml"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 500/600 ML", "بلاستيك 500/600 ML"), Support.SwitchString(Support.english, "Other Coolers Mahmood Saeed", "محمود سعيد في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockBBrandsPlastic500600Ml"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Glass Non-Returnable Bottle", "قوارير زجاج غير مرتجع"), Support.SwitchString(Support.english, "Other Coolers Mahmood Saeed", "محمود سعيد في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockBBrandsNrb"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1/1.25 Liter", "بلاستيك 1/1.25 Liter"), Support.SwitchString(Support.english, "Other Coolers Mahmood Saeed", "محمود سعيد في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockBBrandsPlastic1125Liter"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1.5/1.75 & 2.25 Liter", "بلاستيك 1.5/1.75 & 2.25 Liter"), Support.SwitchString(Support.english, "Other Coolers Mahmood Saeed", "محمود سعيد في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockBBrandsPlastic15175225Liter"));

            manager.AddSplitter(otherCoolersReference.holder);
            manager.AddSubTitle(Support.SwitchString(Support.english, "Al-Esayi (Alsi Cola, Fifa, Stream)", "العيسائي (ألسي كولا, فيفا, ستربم)"), otherCoolersReference.holder);
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 240/250 ML", "علب 240/250 ML"), Support.SwitchString(Support.english, "Other Coolers Al-Esayi", "العيسائي في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockAlEsayiCans250Ml"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 320/330/355 ML", "علب 320/330/355 ML"), Support.SwitchString(Support.english, "Other Coolers Al-Esayi", "العيسائي في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockAlEsayiCans330355Ml"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 330/400 ML", "بلاستيك 330/400 ML"), Support.SwitchString(Support.english, "Other Coolers Al-Esayi", "العيسائي في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockAlEsayiPlastic330400Ml"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 500/600 ML", "بلاستيك 500/600 ML"), Support.SwitchString(Support.english, "Other Coolers Al-Esayi", "العيسائي في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockAlEsayiPlastic500600Ml"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Glass Non-Returnable Bottle", "قوارير زجاج غير مرتجع"), Support.SwitchString(Support.english, "Other Coolers Al-Esayi", "العيسائي في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockAlEsayiNrb"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1/1.25 Liter", "بلاستيك 1/1.25 Liter"), Support.SwitchString(Support.english, "Other Coolers Al-Esayi", "العيسائي في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockAlEsayiPlastic1125Liter"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1.5/1.75 & 2.25 Liter", "بلاستيك 1.5/1.75 & 2.25 Liter"), Support.SwitchString(Support.english, "Other Coolers Al-Esayi", "العيسائي في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockAlEsayiPlastic15175225Liter"));

            manager.AddSplitter(otherCoolersReference.holder);
            manager.AddSubTitle(Support.SwitchString(Support.english, "Al Amoudi (RC Cola, Modi)", "العمودي (أر سي كولا, مودي)"), otherCoolersReference.holder);
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 240/250 ML", "علب 240/250 ML"), Support.SwitchString(Support.english, "Other Coolers Al Amoudi", "العمودي في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockAlAmoudiCans250Ml"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 320/330/355 ML", "علب 320/330/355 ML"), Support.SwitchString(Support.english, "Other Coolers Al Amoudi", "العمودي في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockAlAmoudiCans330355Ml"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 330/400 ML", "بلاستيك 330/400 ML"), Support.SwitchString(Support.english, "Other Coolers Al Amoudi", "العمودي في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockAlAmoudiPlastic330400Ml"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 500/600 ML", "بلاستيك 500/600 ML"), Support.SwitchString(Support.english, "Other Coolers Al Amoudi", "العمودي في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockAlAmoudiPlastic500600Ml"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Glass Non-Returnable Bottle", "قوارير زجاج غير مرتجع"), Support.SwitchString(Support.english, "Other Coolers Al Amoudi", "العمودي في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockAlAmoudiNrb"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1/1.25 Liter", "بلاستيك 1/1.25 Liter"), Support.SwitchString(Support.english, "Other Coolers Al Amoudi", "العمودي في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockAlAmoudiPlastic1125Liter"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1.5/1.75 & 2.25 Liter", "بلاستيك 1.5/1.75 & 2.25 Liter"), Support.SwitchString(Support.english, "Other Coolers Al Amoudi", "العمودي في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockAlAmoudiPlastic15175225Liter"));

            manager.AddSplitter(otherCoolersReference.holder);
            manager.AddSubTitle(Support.SwitchString(Support.english, "Other carbonated drinks", "مشروبات غازية أخرى"), otherCoolersReference.holder);
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 240/250 ML", "علب 240/250 ML"), Support.SwitchString(Support.english, "Other Coolers Other carbonated drinks", "مشروبات غازية أخرى في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockOtherCSDCans250Ml"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 320/330/355 ML", "علب 320/330/355 ML"), Support.SwitchString(Support.english, "Other Coolers Other carbonated drinks", "مشروبات غازية أخرى في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockOtherCSDCans330355Ml"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 330/400 ML", "بلاستيك 330/400 ML"), Support.SwitchString(Support.english, "Other Coolers Other carbonated drinks", "مشروبات غازية أخرى في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockOtherCSDPlastic330400Ml"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 500/600 ML", "بلاستيك 500/600 ML"), Support.SwitchString(Support.english, "Other Coolers Other carbonated drinks", "مشروبات غازية أخرى في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockOtherCSDPlastic500600Ml"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Glass Non-Returnable Bottle", "قوارير زجاج غير مرتجع"), Support.SwitchString(Support.english, "Other Coolers Other carbonated drinks", "مشروبات غازية أخرى في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockOtherCSDNrb"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1/1.25 Liter", "بلاستيك 1/1.25 Liter"), Support.SwitchString(Support.english, "Other Coolers Other carbonated drinks", "مشروبات غازية أخرى في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockOtherCSDPlastic1125Liter"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1.5/1.75 & 2.25 Liter", "بلاستيك 1.5/1.75 & 2.25 Liter"), Support.SwitchString(Support.english, "Other Coolers Other carbonated drinks", "مشروبات غازية أخرى في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockOtherCSDPlastic15175225Liter"));

            manager.AddSplitter(otherCoolersReference.holder);
            manager.AddSplitter(otherCoolersReference.holder);
            manager.AddSubTitle(Support.SwitchString(Support.english, "Water", "مياه"), otherCoolersReference.holder);
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Arwa", "أروى"), Support.SwitchString(Support.english, "Other Coolers Water", "مياه في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockWaterArwa"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Nova", "نوفا"), Support.SwitchString(Support.english, "Other Coolers Water", "مياه في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockWaterNova"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Nestle", "نستلة"), Support.SwitchString(Support.english, "Other Coolers Water", "مياه في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockWaterNestle"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Hana", "هنا"), Support.SwitchString(Support.english, "Other Coolers Water", "مياه في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockWaterHana"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Safa", "صفا"), Support.SwitchString(Support.english, "Other Coolers Water", "مياه في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockWaterSafa"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Dala", "دالا"), Support.SwitchString(Support.english, "Other Coolers Water", "مياه في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockWaterDala"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Abar", "ابار"), Support.SwitchString(Support.english, "Other Coolers Water", "مياه في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockWaterAbar"));
            otherCoolersReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Other", "أخرى"), Support.SwitchString(Support.english, "Other Coolers Water", "مياه في الثلاجات الأخرى"), otherCoolersReference.holder, "otherStockWaterOther"));

            manager.AddSplitter(nameReference.holder);
            manager.AddMicroTitle(Support.SwitchString(Support.english, "Coke Coolers", "ثلاجات كوكاكولا"), nameReference.holder);
            // The listener reads the stored count again and shows the three photo blocks by
            // threshold. Photo block k, counting from 1, appears when the count is at least k + 1.
            nameReference.objects.add(manager.AddSpinner(Support.SwitchString(Support.english, "Enter Number of Coke Coolers", "أدخل عدد ثلاجات كوكاكولا"), Support.SwitchString(Support.english, "Number of Coke Coolers", "عدد ثلاجات كوكاكولا"), Support.SwitchString(Support.english, FormManager.cokeCoolersList, FormManager.cokeCoolersListAr), nameReference.holder, "numberOfCokeCoolers", true, new ResponseListener(){
                @Override
                public void Response(String DATA) {
                    int cokeCoolersCount = Integer.parseInt(DataCenter.FetchData(0, "numberOfCokeCoolers"));

                    // Example: a count of 3 shows photo blocks 1 and 2 and hides block 3. A count
                    // of 0 or 1 shows none, and 4 or more shows all three.
                    if (cokeCoolersCount >= 2){
                        cokePhoto1Reference.SetVisibility(true);
                    }
                    else {
                        cokePhoto1Reference.SetVisibility(false);
                    }

                    if (cokeCoolersCount >= 3){
                        cokePhoto2Reference.SetVisibility(true);
                    }
                    else {
                        cokePhoto2Reference.SetVisibility(false);
                    }

                    if (cokeCoolersCount >= 4){
                        cokePhoto3Reference.SetVisibility(true);
                    }
                    else {
                        cokePhoto3Reference.SetVisibility(false);
                    }
                }
            }));

            // Each photo gets its own holder in the survey body, so the count listener can hide
            // them one at a time. The separators go inside those holders so they vanish with their
            // photo.
            cokePhoto1Reference.AddHolder(manager.AddHolder(nameReference.holder));
            manager.AddLineBreaker(cokePhoto1Reference.holder);
            cokePhoto1Reference.objects.add(manager.AddImage(Support.SwitchString(Support.english, "Coke Cooler 1 Photo", "صورة ثلاجة كوكاكولا الأولى"), Support.SwitchString(Support.english, "Coke Cooler 1 Photo", "صورة ثلاجة كوكاكولا الأولى"), cokePhoto1Reference.holder, "cokeCoolersPhotosPhotoCokeCooler1"));

            cokePhoto2Reference.AddHolder(manager.AddHolder(nameReference.holder));
            manager.AddSplitter(cokePhoto2Reference.holder);
            cokePhoto2Reference.objects.add(manager.AddImage(Support.SwitchString(Support.english, "Coke Cooler 2 Photo", "صورة الثلاجة كوكاكولا الثانية"), Support.SwitchString(Support.english, "Coke Cooler 2 Photo", "صورة ثلاجة كوكاكولا الثانية"), cokePhoto2Reference.holder, "cokeCoolersPhotosPhotoCokeCooler2"));

            cokePhoto3Reference.AddHolder(manager.AddHolder(nameReference.holder));
            manager.AddSplitter(cokePhoto3Reference.holder);
            cokePhoto3Reference.objects.add(manager.AddImage(Support.SwitchString(Support.english, "Coke Cooler 3 Photo", "صورة الثلاجة كوكاكولا الثالثة"), Support.SwitchString(Support.english, "Coke Cooler 3 Photo", "صورة ثلاجة كوكاكولا الثالثة"), cokePhoto3Reference.holder, "cokeCoolersPhotosPhotoCokeCooler3"));

            manager.AddLineBreaker(nameReference.holder);
            manager.AddSubTitle(Support.SwitchString(Support.english, "Take Photos of other coolers", "خذ صور للثلاجات الأخرى"), nameReference.holder);
            // These three photos go straight into the survey body holder and have no reference of
            // their own, so no answer hides them short of hiding the whole body.
            nameReference.objects.add(manager.AddImage(Support.SwitchString(Support.english, "Photo 1", "الصورة الأولى"), Support.SwitchString(Support.english, "Other Coolers Photo 1", "صورة الثلاجات الأخرى الأولى"), nameReference.holder, "otherCoolersPhotosOtherCooler1", false));
            manager.AddSplitter(nameReference.holder);

            nameReference.objects.add(manager.AddImage(Support.SwitchString(Support.english, "Photo 2", "الصورة الثانية"), Support.SwitchString(Support.english, "Other Coolers Photo 2", "صورة الثلاجات الأخرى الثانية"), nameReference.holder, "otherCoolersPhotosOtherCooler2", false));
            manager.AddSplitter(nameReference.holder);
            nameReference.objects.add(manager.AddImage(Support.SwitchString(Support.english, "Photo 3", "الصورة الثالثة"), Support.SwitchString(Support.english, "Other Coolers Photo 3", "صورة الثلاجات الأخرى الثالثة"), nameReference.holder, "otherCoolersPhotosOtherCooler3", false));

            manager.AddSplitter(nameReference.holder);
            manager.AddMicroTitle(Support.SwitchString(Support.english, "Warm Stock", "المخزون الغير بارد"), nameReference.holder);
            manager.AddTitle(Support.SwitchString(Support.english, "Count the warm stock of these products in cartons", "سجل كمية المخزون الغير بارد بالكرتون لهذه المنتجات"), nameReference.holder);
            // The warm-stock listeners are declared before the selectors because each one is
            // passed to every selector in its group. Any change in the group re-sums the whole
            // group, not just the changed field.
            ResponseListener warmStockPepsiListener = new ResponseListener() {
                @Override
                public void Response(String DATA) {
                    // Sums eight stored counts and shows the photo block when the total is above
                    // zero. Example: counts 0, 0, 2 and five zeros total 2, so the block is shown;
                    // all zeros hide it. A non-numeric stored value makes parseInt throw, and this
                    // listener does not catch it.
                    if ((Integer.parseInt(DataCenter.FetchData(0, "warmStockPepsiCsdCans250Ml"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockPepsiCsdCans330355Ml"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockPepsiCsdPlastic400Ml"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockPepsiCsdPlastic500600Ml"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockPepsiCsdNrb"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockPepsiCsdRb"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockPepsiCsdPlastic1Liter"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockPepsiCsdPlastic175225Liter"))) > 0) {
                        warmStockPepsiReference.SetVisibility(true);
                    } else {
                        warmStockPepsiReference.SetVisibility(false);
                    }
                }
            };

            ResponseListener warmStockCokeListener = new ResponseListener() {
                @Override
                public void Response(String DATA) {
                    // Same rule over six keys: any positive total shows this group's single
                    // warm-stock photo.
                    if ((Integer.parseInt(DataCenter.FetchData(0, "warmStockCokeCsdCans250Ml"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockCokeCsdCans355Ml"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockCokeCsdPlastic400Ml"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockCokeCsdNrb"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockCokeCsdPlastic1Liter"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockCokeCsdPlastic225Liter"))) > 0) {
                        warmStockCokeReference.SetVisibility(true);
                    } else {
                        warmStockCokeReference.SetVisibility(false);
                    }
                }
            };

            ResponseListener warmStockOtherListener = new ResponseListener() {
                @Override
                public void Response(String DATA) {
                    // The catch-all group sums 31 keys across five product groups, the three tea
                    // keys included, so a positive count in any of them shows one shared block of
                    // two photos.
                    if ((Integer.parseInt(DataCenter.FetchData(0, "warmStockLiptonIceTea240mlCan"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockLiptonIceTea320mlCan"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockLiptonIceTea275mlNrb"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockBBrandsCans250Ml"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockBBrandsCans330355Ml"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockBBrandsPlastic330400Ml"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockBBrandsPlastic500600Ml"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockBBrandsNrb"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockBBrandsPlastic1125Liter"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockBBrandsPlastic15175225Liter"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockAlEsayiCans250Ml"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockAlEsayiCans330355Ml"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockAlEsayiPlastic330400Ml"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockAlEsayiPlastic500600Ml"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockAlEsayiNrb"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockAlEsayiPlastic1125Liter"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockAlEsayiPlastic15175225Liter"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockAlAmoudiCans250Ml"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockAlAmoudiCans330355Ml"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockAlAmoudiPlastic330400Ml"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockAlAmoudiPlastic500600Ml"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockAlAmoudiNrb"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockAlAmoudiPlastic1125Liter"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockAlAmoudiPlastic15175225Liter"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockOtherCSDCans250Ml"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockOtherCSDCans330355Ml"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockOtherCSDPlastic330400Ml"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockOtherCSDPlastic500600Ml"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockOtherCSDNrb"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockOtherCSDPlastic1125Liter"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockOtherCSDPlastic15175225Liter"))) > 0) {
                        warmStockOtherReference.SetVisibility(true);
                    } else {
                        warmStockOtherReference.SetVisibility(false);
                    }
                }
            };

            ResponseListener warmStockAquafinaListener = new ResponseListener() {
                @Override
                public void Response(String DATA) {
                    // Three keys decide this group's single photo.
                    if ((Integer.parseInt(DataCenter.FetchData(0, "warmStockAquafina330mlPet"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockAquafina500600mlPet"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockAquafina15lPet"))) > 0) {
                        warmStockAquafinaReference.SetVisibility(true);
                    } else {
                        warmStockAquafinaReference.SetVisibility(false);
                    }
                }
            };

            ResponseListener warmStockWaterListener = new ResponseListener() {
                @Override
                public void Response(String DATA) {
                    // Eight water keys decide the two-photo water block.
                    if ((Integer.parseInt(DataCenter.FetchData(0, "warmStockWaterArwa"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockWaterNova"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockWaterNestle"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockWaterHana"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockWaterSafa"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockWaterDala"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockWaterAbar"))) + (Integer.parseInt(DataCenter.FetchData(0, "warmStockWaterOther"))) > 0) {
                        warmStockWaterReference.SetVisibility(true);
                    } else {
                        warmStockWaterReference.SetVisibility(false);
                    }
                }
            };
            manager.AddSubTitle(Support.SwitchString(Support.english, "Pepsi Carbonated Drinks", "منتجات بيبسي الغازية"), nameReference.holder);
            // Each selector is given true and the group listener, so it reports changes into that
            // listener. The listener then reads the stored values of its whole group rather than
            // the value just entered.
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 240/250 ML", "علب 240/250 ML"), Support.SwitchString(Support.english, "Warm Stock Pepsi Carbonated Drinks", "منتجات بيبسي الغازية من المخزون الغير بارد"), nameReference.holder, "warmStockPepsiCsdCans250Ml", true, warmStockPepsiListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 320/330/355 ML", "علب 320/330/355 ML"), Support.SwitchString(Support.english, "Warm Stock Pepsi Carbonated Drinks", "منتجات بيبسي الغازية من المخزون الغير بارد"), nameReference.holder, "warmStockPepsiCsdCans330355Ml", true, warmStockPepsiListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 330/400 ML", "بلاستيك 330/400 ML"), Support.SwitchString(Support.english, "Warm Stock Pepsi Carbonated Drinks", "منتجات بيبسي الغازية من المخزون الغير بارد"), nameReference.holder, "warmStockPepsiCsdPlastic400Ml", true, warmStockPepsiListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 500/600 ML", "بلاستيك 500/600 ML"), Support.SwitchString(Support.english, "Warm Stock Pepsi Carbonated Drinks", "منتجات بيبسي الغازية من المخزون الغير بارد"), nameReference.holder, "warmStockPepsiCsdPlastic500600Ml", true, warmStockPepsiListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Glass Non-Returnable Bottle", "قوارير زجاج غير مرتجع"), Support.SwitchString(Support.english, "Warm Stock Pepsi Carbonated Drinks", "منتجات بيبسي الغازية من المخزون الغير بارد"), nameReference.holder, "warmStockPepsiCsdNrb", true, warmStockPepsiListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Glass Returnable Bottle", "قوارير زجاج مرتجع"), Support.SwitchString(Support.english, "Warm Stock Pepsi Carbonated Drinks", "منتجات بيبسي الغازية من المخزون الغير بارد"), nameReference.holder, "warmStockPepsiCsdRb", true, warmStockPepsiListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1/1.25 Liter", "بلاستيك 1/1.25 Liter"), Support.SwitchString(Support.english, "Warm Stock Pepsi Carbonated Drinks", "منتجات بيبسي الغازية من المخزون الغير بارد"), nameReference.holder, "warmStockPepsiCsdPlastic1Liter", true, warmStockPepsiListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1.5/1.75 & 2.25 Liter", "بلاستيك 1.5/1.75 & 2.25 Liter"), Support.SwitchString(Support.english, "Warm Stock Pepsi Carbonated Drinks", "منتجات بيبسي الغازية من المخزون الغير بارد"), nameReference.holder, "warmStockPepsiCsdPlastic175225Liter", true, warmStockPepsiListener));

            manager.AddSplitter(nameReference.holder);
            manager.AddSubTitle(Support.SwitchString(Support.english, "Lipton Ice Tea", "ليبتون ايس تي"), nameReference.holder);
            // The tea selectors are wired to the catch-all listener, matching the keys that
            // listener sums; this group has no photo block of its own.
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 240/250 ML", "علب 240/250 ML"), Support.SwitchString(Support.english, "Warm Stock Lipton Ice Tea", "ليبتون ايس تي من المخزون الغير بارد"), nameReference.holder, "warmStockLiptonIceTea240mlCan", true, warmStockOtherListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 320/330/355 ML", "علب 320/330/355 ML"), Support.SwitchString(Support.english, "Warm Stock Lipton Ice Tea", "ليبتون ايس تي من المخزون الغير بارد"), nameReference.holder, "warmStockLiptonIceTea320mlCan", true, warmStockOtherListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Glass Non-Returnable Bottle", "قوارير زجاج غير مرتجع"), Support.SwitchString(Support.english, "Warm Stock Lipton Ice Tea", "ليبتون ايس تي من المخزون الغير بارد"), nameReference.holder, "warmStockLiptonIceTea275mlNrb", true, warmStockOtherListener));

            manager.AddSplitter(nameReference.holder);
            manager.AddSubTitle(Support.SwitchString(Support.english, "Aquafina", "أكوافينا"), nameReference.holder);
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 330/400 ML", "بلاستيك 330/400 ML"), Support.SwitchString(Support.english, "Warm Stock Aquafina", "أكوافينا من المخزون الغير بارد"), nameReference.holder, "warmStockAquafina330mlPet", true, warmStockAquafinaListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 500/600 ML", "بلاستيك 500/600 ML"), Support.SwitchString(Support.english, "Warm Stock Aquafina", "أكوافينا من المخزون الغير بارد"), nameReference.holder, "warmStockAquafina500600mlPet", true, warmStockAquafinaListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1.5/1.75 & 2.25 Liter", "بلاستيك 1.5/1.75 & 2.25 Liter"), Support.SwitchString(Support.english, "Warm Stock Aquafina", "أكوافينا من المخزون الغير بارد"), nameReference.holder, "warmStockAquafina15lPet", true, warmStockAquafinaListener));

            manager.AddSplitter(nameReference.holder);
            manager.AddSubTitle(Support.SwitchString(Support.english, "Coca-Cola, Zero, Light, Schweppes, Fanta, Sprite", "كوكاكولا, زيرو, لايت, شويبس, فانتا, سبرايت"), nameReference.holder);
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 240/250 ML", "علب 240/250 ML"), Support.SwitchString(Support.english, "Warm Stock Coca-Cola", "كوكاكولا من المخزون الغير بارد"), nameReference.holder, "warmStockCokeCsdCans250Ml", true, warmStockCokeListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 320/330/355 ML", "علب 320/330/355 ML"), Support.SwitchString(Support.english, "Warm Stock Coca-Cola", "كوكاكولا من المخزون الغير بارد"), nameReference.holder, "warmStockCokeCsdCans355Ml", true, warmStockCokeListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 330/400 ML", "بلاستيك 330/400 ML"), Support.SwitchString(Support.english, "Warm Stock Coca-Cola", "كوكاكولا من المخزون الغير بارد"), nameReference.holder, "warmStockCokeCsdPlastic400Ml", true, warmStockCokeListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Glass Non-Returnable Bottle", "قوارير زجاج غير مرتجع"), Support.SwitchString(Support.english, "Warm Stock Coca-Cola", "كوكاكولا من المخزون الغير بارد"), nameReference.holder, "warmStockCokeCsdNrb", true, warmStockCokeListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1/1.25 Liter", "بلاستيك 1/1.25 Liter"), Support.SwitchString(Support.english, "Warm Stock Coca-Cola", "كوكاكولا من المخزون الغير بارد"), nameReference.holder, "warmStockCokeCsdPlastic1Liter", true, warmStockCokeListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1.5/1.75 & 2.25 Liter", "بلاستيك 1.5/1.75 & 2.25 Liter"), Support.SwitchString(Support.english, "Warm Stock Coca-Cola", "كوكاكولا من المخزون الغير بارد"), nameReference.holder, "warmStockCokeCsdPlastic225Liter", true, warmStockCokeListener));

            manager.AddSplitter(nameReference.holder);
            manager.AddSubTitle(Support.SwitchString(Support.english, "Mahmood Saeed (B-Cola, Fizzy Wizzy, Linda,  Mountain View)", "محمود سعيد (بي كولا, فيزي  ويزي, ليندا, ماونتن فيو)"), nameReference.holder);
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 240/250 ML", "علب 240/250 ML"), Support.SwitchString(Support.english, "Warm Stock Mahmood Saeed", "محمود سعيد من المخزون الغير بارد"), nameReference.holder, "warmStockBBrandsCans250Ml", true, warmStockOtherListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 320/330/355 ML", "علب 320/330/355 ML"), Support.SwitchString(Support.english, "Warm Stock Mahmood Saeed", "محمود سعيد من المخزون الغير بارد"), nameReference.holder, "warmStockBBrandsCans330355Ml", true, warmStockOtherListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 330/400 ML", "بلاستيك 330/400 ML"), Support.SwitchString(Support.english, "Warm Stock Mahmood Saeed", "محمود سعيد من المخزون الغير بارد"), nameReference.holder, "warmStockBBrandsPlastic330400Ml", true, warmStockOtherListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 500/600 ML", "بلاستيك 500/600 ML"), Support.SwitchString(Support.english, "Warm Stock Mahmood Saeed", "محمود سعيد من المخزون الغير بارد"), nameReference.holder, "warmStockBBrandsPlastic500600Ml", true, warmStockOtherListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Glass Non-Returnable Bottle", "قوارير زجاج غير مرتجع"), Support.SwitchString(Support.english, "Warm Stock Mahmood Saeed", "محمود سعيد من المخزون الغير بارد"), nameReference.holder, "warmStockBBrandsNrb", true, warmStockOtherListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1/1.25 Liter", "بلاستيك 1/1.25 Liter"), Support.SwitchString(Support.english, "Warm Stock Mahmood Saeed", "محمود سعيد من المخزون الغير بارد"), nameReference.holder, "warmStockBBrandsPlastic1125Liter", true, warmStockOtherListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1.5/1.75 & 2.25 Liter", "بلاستيك 1.5/1.75 & 2.25 Liter"), Support.SwitchString(Support.english, "Warm Stock Mahmood Saeed", "محمود سعيد من المخزون الغير بارد"), nameReference.holder, "warmStockBBrandsPlastic15175225Liter", true, warmStockOtherListener));

            manager.AddSplitter(nameReference.holder);
            manager.AddSubTitle(Support.SwitchString(Support.english, "Al-Esayi (Alsi Cola, Fifa, Stream)", "العيسائي (ألسي كولا, فيفا, ستربم)"), nameReference.holder);
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 240/250 ML", "علب 240/250 ML"), Support.SwitchString(Support.english, "Warm Stock Al-Esayi", "العيسائي من المخزون الغير بارد"), nameReference.holder, "warmStockAlEsayiCans250Ml", true, warmStockOtherListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 320/330/355 ML", "علب 320/330/355 ML"), Support.SwitchString(Support.english, "Warm Stock Al-Esayi", "العيسائي من المخزون الغير بارد"), nameReference.holder, "warmStockAlEsayiCans330355Ml", true, warmStockOtherListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 330/400 ML", "بلاستيك 330/400 ML"), Support.SwitchString(Support.english, "Warm Stock Al-Esayi", "العيسائي من المخزون الغير بارد"), nameReference.holder, "warmStockAlEsayiPlastic330400Ml", true, warmStockOtherListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 500/600 ML", "بلاستيك 500/600 ML"), Support.SwitchString(Support.english, "Warm Stock Al-Esayi", "العيسائي من المخزون الغير بارد"), nameReference.holder, "warmStockAlEsayiPlastic500600Ml", true, warmStockOtherListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Glass Non-Returnable Bottle", "قوارير زجاج غير مرتجع"), Support.SwitchString(Support.english, "Warm Stock Al-Esayi", "العيسائي من المخزون الغير بارد"), nameReference.holder, "warmStockAlEsayiNrb", true, warmStockOtherListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1/1.25 Liter", "بلاستيك 1/1.25 Liter"), Support.SwitchString(Support.english, "Warm Stock Al-Esayi", "العيسائي من المخزون الغير بارد"), nameReference.holder, "warmStockAlEsayiPlastic1125Liter", true, warmStockOtherListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1.5/1.75 & 2.25 Liter", "بلاستيك 1.5/1.75 & 2.25 Liter"), Support.SwitchString(Support.english, "Warm Stock Al-Esayi", "العيسائي من المخزون الغير بارد"), nameReference.holder, "warmStockAlEsayiPlastic15175225Liter", true, warmStockOtherListener));

            manager.AddSplitter(nameReference.holder);
            manager.AddSubTitle(Support.SwitchString(Support.english, "Al Amoudi (RC Cola, Modi)", "العمودي (أر سي كولا, مودي)"), nameReference.holder);
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 240/250 ML", "علب 240/250 ML"), Support.SwitchString(Support.english, "Warm Stock Al Amoudi", "العمودي من المخزون الغير بارد"), nameReference.holder, "warmStockAlAmoudiCans250Ml", true, warmStockOtherListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 320/330/355 ML", "علب 320/330/355 ML"), Support.SwitchString(Support.english, "Warm Stock Al Amoudi", "العمودي من المخزون الغير بارد"), nameReference.holder, "warmStockAlAmoudiCans330355Ml", true, warmStockOtherListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 330/400 ML", "بلاستيك 330/400 ML"), Support.SwitchString(Support.english, "Warm Stock Al Amoudi", "العمودي من المخزون الغير بارد"), nameReference.holder, "warmStockAlAmoudiPlastic330400Ml", true, warmStockOtherListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 500/600 ML", "بلاستيك 500/600 ML"), Support.SwitchString(Support.english, "Warm Stock Al Amoudi", "العمودي من المخزون الغير بارد"), nameReference.holder, "warmStockAlAmoudiPlastic500600Ml", true, warmStockOtherListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Glass Non-Returnable Bottle", "قوارير زجاج غير مرتجع"), Support.SwitchString(Support.english, "Warm Stock Al Amoudi", "العمودي من المخزون الغير بارد"), nameReference.holder, "warmStockAlAmoudiNrb", true, warmStockOtherListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1/1.25 Liter", "بلاستيك 1/1.25 Liter"), Support.SwitchString(Support.english, "Warm Stock Al Amoudi", "العمودي من المخزون الغير بارد"), nameReference.holder, "warmStockAlAmoudiPlastic1125Liter", true, warmStockOtherListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1.5/1.75 & 2.25 Liter", "بلاستيك 1.5/1.75 & 2.25 Liter"), Support.SwitchString(Support.english, "Warm Stock Al Amoudi", "العمودي من المخزون الغير بارد"), nameReference.holder, "warmStockAlAmoudiPlastic15175225Liter", true, warmStockOtherListener));

            manager.AddSplitter(nameReference.holder);
            manager.AddSubTitle(Support.SwitchString(Support.english, "Other carbonated drinks", "مشروبات غازية أخرى"), nameReference.holder);
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 240/250 ML", "علب 240/250 ML"), Support.SwitchString(Support.english, "Warm Stock Other carbonated drinks", "مشروبات غازية أخرى من المخزون الغير بارد"), nameReference.holder, "warmStockOtherCSDCans250Ml", true, warmStockOtherListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Cans 320/330/355 ML", "علب 320/330/355 ML"), Support.SwitchString(Support.english, "Warm Stock Other carbonated drinks", "مشروبات غازية أخرى من المخزون الغير بارد"), nameReference.holder, "warmStockOtherCSDCans330355Ml", true, warmStockOtherListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 330/400 ML", "بلاستيك 330/400 ML"), Support.SwitchString(Support.english, "Warm Stock Other carbonated drinks", "مشروبات غازية أخرى من المخزون الغير بارد"), nameReference.holder, "warmStockOtherCSDPlastic330400Ml", true, warmStockOtherListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 500/600 ML", "بلاستيك 500/600 ML"), Support.SwitchString(Support.english, "Warm Stock Other carbonated drinks", "مشروبات غازية أخرى من المخزون الغير بارد"), nameReference.holder, "warmStockOtherCSDPlastic500600Ml", true, warmStockOtherListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Glass Non-Returnable Bottle", "قوارير زجاج غير مرتجع"), Support.SwitchString(Support.english, "Warm Stock Other carbonated drinks", "مشروبات غازية أخرى من المخزون الغير بارد"), nameReference.holder, "warmStockOtherCSDNrb", true, warmStockOtherListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1/1.25 Liter", "بلاستيك 1/1.25 Liter"), Support.SwitchString(Support.english, "Warm Stock Other carbonated drinks", "مشروبات غازية أخرى من المخزون الغير بارد"), nameReference.holder, "warmStockOtherCSDPlastic1125Liter", true, warmStockOtherListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Plastic 1.5/1.75 & 2.25 Liter", "بلاستيك 1.5/1.75 & 2.25 Liter"), Support.SwitchString(Support.english, "Warm Stock Other carbonated drinks", "مشروبات غازية أخرى من المخزون الغير بارد"), nameReference.holder, "warmStockOtherCSDPlastic15175225Liter", true, warmStockOtherListener));

            manager.AddLineBreaker(nameReference.holder);
            manager.AddSubTitle(Support.SwitchString(Support.english, "Water", "مياه"), nameReference.holder);
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Arwa", "أروى"), Support.SwitchString(Support.english, "Warm Stock Water", "مياه من المخزون الغير بارد"), nameReference.holder, "warmStockWaterArwa", true, warmStockWaterListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Nova", "نوفا"), Support.SwitchString(Support.english, "Warm Stock Water", "مياه من المخزون الغير بارد"), nameReference.holder, "warmStockWaterNova", true, warmStockWaterListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Nestle", "نستلة"), Support.SwitchString(Support.english, "Warm Stock Water", "مياه من المخزون الغير بارد"), nameReference.holder, "warmStockWaterNestle", true, warmStockWaterListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Hana", "هنا"), Support.SwitchString(Support.english, "Warm Stock Water", "مياه من المخزون الغير بارد"), nameReference.holder, "warmStockWaterHana", true, warmStockWaterListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Safa", "صفا"), Support.SwitchString(Support.english, "Warm Stock Water", "مياه من المخزون الغير بارد"), nameReference.holder, "warmStockWaterSafa", true, warmStockWaterListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Dala", "دالا"), Support.SwitchString(Support.english, "Warm Stock Water", "مياه من المخزون الغير بارد"), nameReference.holder, "warmStockWaterDala", true, warmStockWaterListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Abar", "ابار"), Support.SwitchString(Support.english, "Warm Stock Water", "مياه من المخزون الغير بارد"), nameReference.holder, "warmStockWaterAbar", true, warmStockWaterListener));
            nameReference.objects.add(manager.AddValueSelector(Support.SwitchString(Support.english, "Other", "أخرى"), Support.SwitchString(Support.english, "Warm Stock Water", "مياه من المخزون الغير بارد"), nameReference.holder, "warmStockWaterOther", true, warmStockWaterListener));

            manager.AddLineBreaker(nameReference.holder);
            // The five photo blocks each sit in their own holder inside the survey body, placed
            // after all selectors. The line breakers between them go inside the previous block's
            // holder, so a hidden block takes its trailing separator with it.
            warmStockPepsiReference.AddHolder(manager.AddHolder(nameReference.holder));
            manager.AddSubTitle(Support.SwitchString(Support.english, "Take photos of warm stock Pepsi carbonated drinks", "خذ صورة لمخزون كراتين منتجات بيبسي الغازية"), warmStockPepsiReference.holder);
            // The two extra false flags go to AddDoubleImage, and the two returned objects are
            // stored as this block's objects in the order photo 1, photo 2.
            FormObject[] warmPepsiPhotos = manager.AddDoubleImage(Support.SwitchString(Support.english, "Photo 1", "الصورة الأولى"), Support.SwitchString(Support.english, "Photo 2", "الصورة الثانية"), Support.SwitchString(Support.english, "Photo 1", "الصورة الأولى"), Support.SwitchString(Support.english, "Photo 2", "الصورة الثانية"), warmStockPepsiReference.holder, "stockPepsiCSDPhoto1", "stockPepsiCSDPhoto2", false, false);
            warmStockPepsiReference.objects.add(warmPepsiPhotos[0]);
            warmStockPepsiReference.objects.add(warmPepsiPhotos[1]);

            manager.AddLineBreaker(warmStockPepsiReference.holder);
            warmStockCokeReference.AddHolder(manager.AddHolder(nameReference.holder));
            manager.AddSubTitle(Support.SwitchString(Support.english, "Take photo of warm stock Coke carbonated drinks stock", "خذ صورة لمخزون كراتين منتجات كوكا كولا الغازية"), warmStockCokeReference.holder);
            warmStockCokeReference.objects.add(manager.AddImage(Support.SwitchString(Support.english, "Photo", "الصورة"), Support.SwitchString(Support.english, "Photo", "الصورة"), warmStockCokeReference.holder, "stockCokeCSDPhoto1", false));

            manager.AddLineBreaker(warmStockCokeReference.holder);
            warmStockOtherReference.AddHolder(manager.AddHolder(nameReference.holder));
            manager.AddSubTitle(Support.SwitchString(Support.english, "Take photos of warm stock other carbonated drinks stock", "خذ صورة لمخزون كراتين المنتجات الغازية الأخرى"), warmStockOtherReference.holder);
            FormObject[] warmOtherPhotos = manager.AddDoubleImage(Support.SwitchString(Support.english, "Photo 1", "الصورة الأولى"), Support.SwitchString(Support.english, "Photo 2", "الصورة الثانية"), Support.SwitchString(Support.english, "Photo 1", "الصورة الأولى"), Support.SwitchString(Support.english, "Photo 2", "الصورة الثانية"), warmStockOtherReference.holder, "stockOtherCSDPhoto1", "stockOtherCSDPhoto2", false, false);
            warmStockOtherReference.objects.add(warmOtherPhotos[0]);
            warmStockOtherReference.objects.add(warmOtherPhotos[1]);

            manager.AddLineBreaker(warmStockOtherReference.holder);
            warmStockAquafinaReference.AddHolder(manager.AddHolder(nameReference.holder));
            manager.AddSubTitle(Support.SwitchString(Support.english, "Take photo of warm stock Aquafina", "خذ صورة لمخزون كراتين أكوافينا"), warmStockAquafinaReference.holder);
            warmStockAquafinaReference.objects.add(manager.AddImage(Support.SwitchString(Support.english, "Photo","الصورة"), Support.SwitchString(Support.english, "Photo", "الصورة"), warmStockAquafinaReference.holder, "stockAquafinaPhoto", false));

            manager.AddLineBreaker(warmStockAquafinaReference.holder);
            warmStockWaterReference.AddHolder(manager.AddHolder(nameReference.holder));
            manager.AddSubTitle(Support.SwitchString(Support.english, "Take photos of warm stock other water stock", "خذ صورة لمخزون كراتين أصناف المياه الأخرى"), warmStockWaterReference.holder);
            FormObject[] warmWaterPhotos = manager.AddDoubleImage(Support.SwitchString(Support.english, "Photo 1", "الصورة الأولى"), Support.SwitchString(Support.english, "Photo 2", "الصورة الثانية"), Support.SwitchString(Support.english, "Photo 1", "الصورة الأولى"), Support.SwitchString(Support.english, "Photo 2", "الصورة الثانية"), warmStockWaterReference.holder, "stockWaterPhoto1", "stockWaterPhoto2", false, false);
            warmStockWaterReference.objects.add(warmWaterPhotos[0]);
            warmStockWaterReference.objects.add(warmWaterPhotos[1]);

            // This splitter is added to the water photo holder rather than to the survey body, so
            // it disappears whenever that block is hidden.
            manager.AddSplitter(warmStockWaterReference.holder);
            manager.AddMicroTitle(Support.SwitchString(Support.english, "Advertising", "مواد الدعاية"), nameReference.holder);
            // Each advertising yes/no drives its own photo block through a generated listener. The
            // first photo of each block is added with true and the second with false, unlike the
            // warm-stock photos, which are all added with false.
            nameReference.objects.add(manager.AddYesNo(Support.SwitchString(Support.english, "Is there advertising material for Pepsi’s carbonated drinks?", "هل هناك مواد دعاية لمنتجات بيبسي الغازية؟"), Support.SwitchString(Support.english, "Pepsi Ads Status", "وضع دعايات بيبسي"), nameReference.holder, "pepsiCoCsdPosmAvailable", true, manager.GenerateVisibilityListener(posmPepsiReference)));

            posmPepsiReference.AddHolder(manager.AddHolder(nameReference.holder));
            manager.AddSplitter(posmPepsiReference.holder);
            posmPepsiReference.objects.add(manager.AddImage(Support.SwitchString(Support.english, "Photo 1", "الصورة الأولى"), Support.SwitchString(Support.english, "Pepsi Ad Photo 1", "صورة دعاية بيبسي الأولى"), posmPepsiReference.holder, "pepsiCoCsdPosmPhoto1", true));
            manager.AddSplitter(posmPepsiReference.holder);
            posmPepsiReference.objects.add(manager.AddImage(Support.SwitchString(Support.english, "Photo 2", "الصورة الثانية"), Support.SwitchString(Support.english, "Pepsi Ad Photo 2", "صورة دعاية بيبسي الثانية"), posmPepsiReference.holder, "pepsiCoCsdPosmPhoto2", false));

            manager.AddLineBreaker(nameReference.holder);
            nameReference.objects.add(manager.AddYesNo(Support.SwitchString(Support.english, "Is there advertising material for Aquafina?", "هل هناك مواد دعاية أكوافينا؟"), Support.SwitchString(Support.english, "Aquafina Ads Status", "وضع دعايات أكوافينا"), nameReference.holder, "aquafinaPosmAvailable", true, manager.GenerateVisibilityListener(posmAquafinaReference)));

            posmAquafinaReference.AddHolder(manager.AddHolder(nameReference.holder));
            manager.AddSplitter(posmAquafinaReference.holder);
            posmAquafinaReference.objects.add(manager.AddImage(Support.SwitchString(Support.english, "Photo 1", "الصورة الأولى"), Support.SwitchString(Support.english, "Aquafina Ad Photo 1", "صورة دعاية أكوافينا الأولى"), posmAquafinaReference.holder, "aquafinaPosmPhoto1", true));
            manager.AddSplitter(posmAquafinaReference.holder);
            posmAquafinaReference.objects.add(manager.AddImage(Support.SwitchString(Support.english, "Photo 2", "الصورة الثانية"), Support.SwitchString(Support.english, "Aquafina Ad Photo 2", "صورة دعاية أكوافينا الثانية"), posmAquafinaReference.holder, "aquafinaPosmPhoto2", false));

            manager.AddLineBreaker(nameReference.holder);
            nameReference.objects.add(manager.AddYesNo(Support.SwitchString(Support.english, "Is there a combo meal advertising material?", "هل هناك مواد دعاية لكومبو وجبة طعام مع بيبسي أو أكوافينا؟"), Support.SwitchString(Support.english, "Comba Meal Ad Status", "وضع دعاية وجبة كومبو"), nameReference.holder, "comboMealPosmAvailable", true, manager.GenerateVisibilityListener(posmComboReference)));

            posmComboReference.AddHolder(manager.AddHolder(nameReference.holder));
            manager.AddSplitter(posmComboReference.holder);
            posmComboReference.objects.add(manager.AddImage(Support.SwitchString(Support.english, "Photo", "الصورة"), Support.SwitchString(Support.english, "Combo Meal Ad Photo", "صورة دعاية وجبة كومبو"), posmComboReference.holder, "comboMealPosmPhotoPosm1", true));

            // The questions section is built only when the customer's integer field equals 1, and
            // it is placed inside the survey body holder so status also gates it.
            if (Intermediate.customer.getInt("questionnaire") == 1){pepsiProductsQuestions(nameReference);}

            // The comments section and the final controls are added without a holder, so they stay
            // outside the survey body and remain visible when status hides everything else.
            manager.AddLineBreaker();
            manager.AddMicroTitle(Support.SwitchString(Support.english, "Comments", "الملاحظات"));
            manager.AddSpinner(Support.SwitchString(Support.english, "Comment 1", "الملاحظة الأولى"), Support.SwitchString(Support.english, "Comment 1", "الملاحظة الأولى"), Support.SwitchString(Support.english, FormManager.commentList, FormManager.commentListAr), "comment1", false);
            manager.AddSplitter();
            manager.AddSpinner(Support.SwitchString(Support.english, "Comment 2", "الملاحظة الثانية"), Support.SwitchString(Support.english, "Comment 2", "الملاحظة الثانية"), Support.SwitchString(Support.english, FormManager.commentList, FormManager.commentListAr), "comment2", false);
            manager.AddSplitter();
            manager.AddInput(Support.SwitchString(Support.english, "Comment 3", "الملاحظة الثالثة"), Support.SwitchString(Support.english, "Comment 3", "الملاحظة الثالثة"), "comment3", false);
            manager.AddSplitter();

            // Added last so the controls appear after every section, including the optional
            // questions.
            manager.AddFinalControls();

            // The sub-reference wiring runs only after every holder and object exists, so each
            // SetSubReference call receives a reference that is fully built.
            nameReference.SetSubReference(typeReference);

            // For each index the chain runs accessibility under visibility, visibility under
            // cooler, and cooler under the survey body, mirroring how the holders were nested
            // while building.
            for (int i = 0; i < Intermediate.pepsiCoolersLimit; i++) {
                pepsiCoolersVisibilityReferences[i].SetSubReference(pepsiCoolersAccessibilityReferences[i]);

                pepsiCoolerReferences[i].SetSubReference(pepsiCoolersVisibilityReferences[i]);

                nameReference.SetSubReference(pepsiCoolerReferences[i]);
            }

            // The remaining optional blocks are registered directly under the survey body, in the
            // order other coolers, three photos, five warm-stock blocks, three advertising blocks.
            nameReference.SetSubReference(otherCoolersReference);
            nameReference.SetSubReference(cokePhoto1Reference);
            nameReference.SetSubReference(cokePhoto2Reference);
            nameReference.SetSubReference(cokePhoto3Reference);

            nameReference.SetSubReference(warmStockPepsiReference);
            nameReference.SetSubReference(warmStockCokeReference);
            nameReference.SetSubReference(warmStockOtherReference);
            nameReference.SetSubReference(warmStockAquafinaReference);
            nameReference.SetSubReference(warmStockWaterReference);

            nameReference.SetSubReference(posmPepsiReference);
            nameReference.SetSubReference(posmAquafinaReference);
            nameReference.SetSubReference(posmComboReference);

            // Set at the end of a successful build. If the build throws, this line is skipped and
            // the transition is left unset.
            Support.SetPendingAnimations(R.anim.slide_in, R.anim.slide_out);
        } catch (Exception EXCEPTION) {
            Support.Log("Form Generation Failed: ", EXCEPTION.toString());
            Support.Alert(Support.SwitchString(Support.english, "Form Generation Failed", "فشلت عملية إنشاء الإستمارة"));
        }
    }

    /**
     * Stores the moment the form opened as two strings in the record's data set. Both come from
     * one Calendar instance, so the date and the time describe the same instant.
     */
    private void saveFormOpeningDate() {
        Calendar calendar = Calendar.getInstance();
        // The month is not zero-padded but the day is: month three, day five formats as 3-05 after
        // the four-digit year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-dd");
        DataCenter.dataSets.get(manager.id).put("date", dateFormat.format(calendar.getTime()));
        // No part of the time is padded: hour nine, minute five, second seven is stored as 9:5:7,
        // so the stored strings do not sort as text.
        dateFormat = new SimpleDateFormat("H:m:s");
        DataCenter.dataSets.get(manager.id).put("time", dateFormat.format(calendar.getTime()));
    }

    /**
     * Adds an optional block of sourcing questions to the holder it is given and wires its three
     * sub-blocks under that reference. The source spinner's answer decides which of the salesman,
     * per-pack and wholesale-reason blocks is visible.
     */
    private void pepsiProductsQuestions(FormReference openReference) {

        manager.AddLineBreaker(openReference.holder);
        manager.AddMicroTitle(Support.SwitchString(Support.english, "Pepsi Products", "منتجات بيبسي"), openReference.holder);

        FormReference pepsiPacksReference = new FormReference();
        FormReference pepsiSalesmanVisitReference = new FormReference();
        FormReference pepsiProductsReasonReference = new FormReference();

        // The weekly-purchase spinner goes straight into the open reference's holder, so it is
        // shown whenever the survey body is.
        openReference.objects.add(manager.AddSpinner(
                Support.SwitchString(Support.english, "How much is your weekly purchases of ALL carbonated drinks in cartons?", "ما هي مشترياتك الأسبوعية بالكرتون من جميع أصناف المشروبات الغازية؟"),
                Support.SwitchString(Support.english, "Weekly Purchase of all carbonated drinks", "الشراء الأسبوعي لجميع المشروبات الغازية"),
                Support.SwitchString(Support.english, FormManager.weekCSDSalesOptions, FormManager.weekCSDSalesOptionsAr),
                openReference.holder, "weekly_csd_sales", true
        ));

        // The listener re-reads the stored source and applies a fixed visibility table to the
        // three sub-blocks created above. The references exist before the listener runs, even
        // though their holders are added after this spinner.
        openReference.objects.add(manager.AddSpinner(
                Support.SwitchString(Support.english, "Where do you buy your Pepsi products from?", "من أين تشتري منتجات بيبسي؟"),
                Support.SwitchString(Support.english, "pepsi products source", "مصدر منتجات بيبسي"),
                Support.SwitchString(Support.english, FormManager.pepsiProductsSourceList, FormManager.pepsiProductsSourceListAr),
                openReference.holder, "source_of_pepsi_purchase", true,
                new ResponseListener() {
                    @Override
                    public void Response(String data) {

                        // Table: 1 shows only the salesman block, 2 only the reasons block, 3 all
                        // three blocks, and any other number hides all three. Example: switching
                        // from 3 to 1 hides the packs and reasons and keeps the salesman question.
                        // A non-numeric stored value makes parseInt throw before the switch.
                        switch (Integer.parseInt(DataCenter.FetchData(0,"source_of_pepsi_purchase"))){

                            case 1: {
                                pepsiPacksReference.SetVisibility(false);
                                pepsiProductsReasonReference.SetVisibility(false);
                                pepsiSalesmanVisitReference.SetVisibility(true);
                            } break;

                            case 2: {
                                pepsiPacksReference.SetVisibility(false);
                                pepsiProductsReasonReference.SetVisibility(true);
                                pepsiSalesmanVisitReference.SetVisibility(false);
                            } break;

                            case 3: {
                                pepsiPacksReference.SetVisibility(true);
                                pepsiProductsReasonReference.SetVisibility(true);
                                pepsiSalesmanVisitReference.SetVisibility(true);
                            } break;

                            default: {
                                pepsiPacksReference.SetVisibility(false);
                                pepsiProductsReasonReference.SetVisibility(false);
                                pepsiSalesmanVisitReference.SetVisibility(false);
                            } break;

                        }

                    }
                }
        ));

        // The salesman, packs and reasons holders are added in that order under the open holder,
        // which fixes their on-screen order regardless of which ones the source answer shows.
        pepsiSalesmanVisitReference.AddHolder(manager.AddHolder(openReference.holder));
        pepsiSalesmanVisitReference.objects.add(manager.AddSpinner(
                Support.SwitchString(Support.english, "What is the frequency of the Pepsi Salesman Visit?", "ما هو معدل زيارات مندوب بيبسي؟"),
                Support.SwitchString(Support.english, "Pepsi Salesman Frequency", "تردد بائع بيبسي"),
                Support.SwitchString(Support.english, FormManager.pepsiSalesmanFrequencyOptions, FormManager.pepsiSalesmanFrequencyOptionsAr),
                pepsiSalesmanVisitReference.holder, "pepsi_visit_frequency", true
        ));

        pepsiPacksReference.AddHolder(manager.AddHolder(openReference.holder));
        manager.AddSplitter(pepsiPacksReference.holder);
        manager.AddTitle(Support.SwitchString(Support.english, "Source of Pepsi Products", "أجب مصدر شراء منتجات بيبيسي"), pepsiPacksReference.holder);

        // All five pack spinners share one option list and differ only in label and storage key.
        pepsiPacksReference.objects.add(manager.AddSpinner(
                Support.SwitchString(Support.english, "Source of purchase of 240 ml can", "أجب مصدر شراء علب 240 مل"),
                Support.SwitchString(Support.english, "Cans 240 ML source", "علب 240 مل مصدر"),
                Support.SwitchString(Support.english, FormManager.pepsiPacksSourceOptions, FormManager.pepsiPacksSourceOptionsAr),
                pepsiPacksReference.holder, "packs_cans_240", true
        ));

        pepsiPacksReference.objects.add(manager.AddSpinner(
                Support.SwitchString(Support.english, "Source of purchase of 320 ml can", "أجب مصدر شراء علب 320 مل"),
                Support.SwitchString(Support.english, "Cans 320 ML source", "علب 320 مل مصدر"),
                Support.SwitchString(Support.english, FormManager.pepsiPacksSourceOptions, FormManager.pepsiPacksSourceOptionsAr),
                pepsiPacksReference.holder, "packs_cans_320", true
        ));

        pepsiPacksReference.objects.add(manager.AddSpinner(
                Support.SwitchString(Support.english, "Source of purchase of 250 ml glass non-returnable", "أجب مصدر شراء قارورة زجاج 250 مل"),
                Support.SwitchString(Support.english, "Glass non-returnable 250 ML source", " زجاج غير مرتجع 250 مل مصدر"),
                Support.SwitchString(Support.english, FormManager.pepsiPacksSourceOptions, FormManager.pepsiPacksSourceOptionsAr),
                pepsiPacksReference.holder, "packs_nrb_250", true
        ));

        pepsiPacksReference.objects.add(manager.AddSpinner(
                Support.SwitchString(Support.english, "Source of purchase of 1 L Plastic", "أجب مصدر شراء قارورة بلاستيك 1 ليتر"),
                Support.SwitchString(Support.english, "Plastic bottle 1 Lit source", "قارورة بلاستيك 1 ليتر مصدر"),
                Support.SwitchString(Support.english, FormManager.pepsiPacksSourceOptions, FormManager.pepsiPacksSourceOptionsAr),
                pepsiPacksReference.holder, "packs_1_pet", true
        ));

        pepsiPacksReference.objects.add(manager.AddSpinner(
                Support.SwitchString(Support.english, "Source of purchase of 2.25 L Plastic", "أجب مصدر شراء قارورة بلاستيك 2.25 ليتر"),
                Support.SwitchString(Support.english, "Plastic bottle 2.25 Lit source", "قارورة بلاستيك 2.25 ليتر مصدر"),
                Support.SwitchString(Support.english, FormManager.pepsiPacksSourceOptions, FormManager.pepsiPacksSourceOptionsAr),
                pepsiPacksReference.holder, "packs_225_pet", true
        ));

        // The key is first set to an empty list in the record, so it exists even if no box is ever
        // ticked. The checkbox listener later replaces it with an empty string or with the list
        // below.
        DataCenter.dataSets.get(manager.id).put("pepsiWholesaleReasons", new ArrayList<String>());
        // This one list is captured by every checkbox listener in the loop and is the running
        // selection they share; its size enforces the limit of three.
        ArrayList<String> pepsiWholesaleReasons = new ArrayList<>();
        
        pepsiProductsReasonReference.AddHolder(manager.AddHolder(openReference.holder));
        manager.AddSplitter(pepsiProductsReasonReference.holder);
        manager.AddTitle(Support.SwitchString(Support.english, "Why do you buy Pepsi products from wholesalers? \n (You can choose up to 3 reasons)", "لماذا تشتري منتجات بيبسي من الجملة؟ \n (ممكن إختيار لغاية 3 أسباب)"), pepsiProductsReasonReference.holder);

        // The English and Arabic option arrays are read at the same index, so the Arabic array
        // must be at least as long as the English one or the loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < FormManager.pepsiWholesaleReasonOptions.length; i++) {
            // A final copy of the loop index, because the listener cannot capture the changing
            // loop variable i.
            final int finalI = i;
            // The checkboxes are added to the holder directly with addView rather than through a
            // manager Add method, so their ticks reach storage only through this listener.
            pepsiProductsReasonReference.holder.addView(manager.createCheckBox(Support.SwitchString(Support.english, FormManager.pepsiWholesaleReasonOptions[i], FormManager.pepsiWholesaleReasonOptionsAr[i]), new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.d("Form","pepsiWholesaleReasons: "+ pepsiWholesaleReasons);
                    // With three reasons already held, a fourth tick is undone at once and a toast
                    // explains the limit. setChecked(false) fires this listener again with
                    // isChecked false; that call runs the else branch, remove finds nothing to
                    // drop, and the unchanged list is written back.
                    if (isChecked && pepsiWholesaleReasons.size() >= 3) {
                        // deny [isChecked] ahead
                        buttonView.setChecked(false);
                        Toast.makeText(Form.this, Support.SwitchString(Support.english, "You can only select up to 3 options!", "يمكنك فقط تحديد ما يصل إلى 3 خيارات!"), Toast.LENGTH_SHORT).show();
                    } else {
                            if (isChecked) {
                                // The English option text is stored even when the labels are
                                // Arabic, so stored reasons do not depend on the display language.
                                pepsiWholesaleReasons.add(FormManager.pepsiWholesaleReasonOptions[finalI]);
                            } else {
                                // remove drops the first equal string, so two options with
                                // identical English text would share one entry in the selection.
                                pepsiWholesaleReasons.remove(FormManager.pepsiWholesaleReasonOptions[finalI]);
                            }
                            // An empty selection is stored as an empty string. Otherwise the
                            // shared list object itself is stored, so later ticks change the
                            // stored value without another put.
                            if (pepsiWholesaleReasons.size() < 1) {
                                DataCenter.dataSets.get(manager.id).put("pepsiWholesaleReasons", "");
                            } else {
                                DataCenter.dataSets.get(manager.id).put("pepsiWholesaleReasons", pepsiWholesaleReasons);
                            }
                    }
                }
            }));
        }

        // A FormObject built by hand around a new EditText that is never added to any layout here.
        // It carries the reasons key and the input type, with true as the last argument.
        FormObject pepsiWholeSaleReasonObject = new FormObject(
                new EditText(this), 
                Support.SwitchString(Support.english, "The reason for buying Pepsi from wholesale", "سبب شراء البيبسي من البيع بالجملة"),
                FormObjectTypes.input, manager.id, "pepsiWholesaleReasons", true
        );

        pepsiProductsReasonReference.objects.add(pepsiWholeSaleReasonObject);
        // Added to the reasons block's object list and to the manager's object list directly,
        // since it was not created through a manager Add method.
        manager.objects.add(pepsiWholeSaleReasonObject);

        // The three sub-blocks are wired only after all of them are built, in the order salesman,
        // packs, reasons.
        openReference.SetSubReference(pepsiSalesmanVisitReference);
        openReference.SetSubReference(pepsiPacksReference);
        openReference.SetSubReference(pepsiProductsReasonReference);
    }

    /**
     * Shows the exit confirmation unless Intermediate.blockReturn is set. result is never
     * reassigned, so the method returns false in every path and callers never proceed on their
     * own.
     */
    private boolean Back(boolean forced) {
        boolean result = false;

        try {
            // With blockReturn set, no dialog appears and nothing happens, so the back key and the
            // Previous button do nothing.
            if (!Intermediate.blockReturn) {
                Support.Dialog(
                        Support.SwitchString(Support.english, "Exit", "العودة"),
                        Support.SwitchString(Support.english, "All additions / changes will be lost\nDo you wish to proceed?", "سيتم خسارة جميع الإضافات والتعديلات\nهل تود المتابعة؟"),
                        Support.SwitchString(Support.english, "Confirm", "المتابعة"),
                        Support.SwitchString(Support.english, "Cancel", "إلغاء"),
                        new ResponseListener() {
                            @Override
                            public void Response() {
                                // returning is set before finishing so that the screen resumed
                                // next can see the form was left through this dialog. This form's
                                // own onResume clears it and uses the reverse slide animations.
                                Intermediate.returning = true;
                                activity.finish();
                            }
                        },
                        new ResponseListener(),
                        false
                );
            }
        } catch (Exception e) {
            Support.Log("Form Back Failed: ", e.toString());
        }

        return result;
    }

    @Override
    public void onBackPressed() {

        // Because Back returns false, super.onBackPressed is not reached. The activity closes only
        // through the dialog's confirm action, which calls finish itself.
        if (Back(false)) {
            super.onBackPressed();
        }

    }

    @Override
    protected void onResume() {
        try {
            // returnToMain makes every resumed form close at once, which lets a chain of screens
            // close in turn without user input.
            if (Intermediate.returnToMain) {
                activity.finish();
            } else {
                // Launch is called again with this activity on every resume, and targetID is
                // pointed back at this form's record, since other screens can change the shared
                // static while this one is paused.
                Intermediate.Launch(activity);
                FormManager.targetID = manager.id;

                // The flag is consumed once: it is cleared here and the reverse slide animations
                // are set for this return.
                if (Intermediate.returning) {
                    Intermediate.returning = false;
                    Support.SetPendingAnimations(R.anim.slide_in_reverse, R.anim.slide_out_reverse);
                }

                // A location search restarts on resume only outside edit mode, when CheckLocation
                // has already flagged a request and no search is running. This covers a search
                // that never started because the location settings check failed the first time.
                if (!DataCenter.editMode) {
                    if (FormManager.locationRequest && !FormManager.locationSeeking) {
                        CheckLocation();
                    }
                }
            }
        } catch (Exception e) {
            Support.Log("Form Resume Failed: ", e.toString());
        }
        // super.onResume is called outside the try, so it runs even when the block above throws.
        // Android throws SuperNotCalledException if an activity's onResume skips this call.
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A location search still running when the form closes is stopped with it.
        if (FormManager.locationSeeking) {
            LocationHandler.StopListening();
            // Clearing the flag matters because CheckLocation starts listening only when no search
            // is marked as running; otherwise the next form could never start its own search.
            FormManager.locationSeeking = false;
        }
        super.onDestroy();
    }

    /**
     * Starts one location search for this visit. Its callback compares the first accurate fix with
     * the customer's stored coordinates, then records the true position and clears locationLocked,
     * or leaves the form. Outside edit mode it always marks a request, even when it cannot start
     * listening, so onResume can try again.
     */
    private void CheckLocation() {

        if (!DataCenter.editMode) {
            FormManager.locationRequest = true;

            // Listening starts only if the settings check passes and no search is running.
            // locationSeeking is set after StartListening returns, so calling this twice in a row
            // starts only one search.
            if (LocationHandler.CheckLocationSettings() && !FormManager.locationSeeking) {
                LocationHandler.StartListening(new ResponseListener() {
                    @Override
                    public void Response(Location location) {

                        try {
                            Support.Log("Location: ", Double.toString(location.getAccuracy()));

                            // Fixes with a reported accuracy above 50 m are logged and ignored
                            // while listening continues. Once one fix is accepted, locationFound
                            // makes every later callback do nothing. Example: accuracies of 120,
                            // 75 and then 30 m are logged, and only the third is used.
                            if (location.getAccuracy() <= 50 && !FormManager.locationFound) {

                                FormManager.locationFound = true;
                                // Listening stops on the first accepted fix, so later fixes cannot
                                // overwrite the stored position.
                                LocationHandler.StopListening();

                                // A Location object is built only to hold the customer's stored
                                // coordinates. distanceTo then returns the distance in meters to
                                // the device fix, which is stored as text in
                                // Intermediate.locationDistance whatever the outcome below.
                                Location destination = new Location("");
                                destination.setLatitude(Intermediate.customer.getDouble("latitude"));
                                destination.setLongitude(Intermediate.customer.getDouble("longitude"));
                                double distance = destination.distanceTo(location);
                                Intermediate.locationDistance = Double.toString(distance);

                                // Beyond 50 m the user must confirm the position. Yes records the
                                // device coordinates and clears locationLocked; No sets returning
                                // and closes the form. Example: a fix 80 m from the customer opens
                                // this dialog, and one 35 m away skips it.
                                if (distance > 50) {
                                    Support.Dialog(
                                            Support.SwitchString(Support.english, "Out of Range", "خارج المجال"),
                                            Support.SwitchString(Support.english, "You are more than 50 meters away\nfrom the target location\n\nAre you certain you're at the correct location?", "إنك تبعد أكثر من 50 مترا عن الموقع\nهل أنت متأكد أنك في المكان الصحيح؟"),
                                            Support.SwitchString(Support.english, "Yes", "نعم"),
                                            Support.SwitchString(Support.english, "No", "كلا"),
                                            new ResponseListener() {
                                                @Override
                                                public void Response() {
                                                    try {
                                                        // The accepted fix is kept as text. It is captured
                                                        // from the callback parameter, so the values stored
                                                        // are those of the fix that triggered the dialog.
                                                        Intermediate.trueLatitude = Double.toString(location.getLatitude());
                                                        Intermediate.trueLongitude = Double.toString(location.getLongitude());
                                                        FormManager.locationLocked = false;
                                                    } catch (Exception e) {
                                                        Support.Log("New Location Response Failed: ", e.toString());
                                                    }
                                                }
                                            },
                                            new ResponseListener() {
                                                @Override
                                                public void Response() {
                                                    try {
                                                        // Refusing the position leaves the form the same way
                                                        // the exit dialog does, so the screen resumed next
                                                        // sees returning set.
                                                        Intermediate.returning = true;
                                                        activity.finish();
                                                    } catch (Exception e) {
                                                        Support.Log("Bad Location Response Failed: ", e.toString());
                                                    }
                                                }
                                            },
                                            false
                                    );
                                } else {
                                    // Within range, the device coordinates are stored and
                                    // locationLocked is cleared without asking.
                                    Intermediate.trueLatitude = Double.toString(location.getLatitude());
                                    Intermediate.trueLongitude = Double.toString(location.getLongitude());
                                    FormManager.locationLocked = false;
                                }
                            }
                        } catch (Exception e) {
                            Support.Log("Location Unlocking Failed: ", e.toString());
                        }
                    }
                });
                // Marked as running only after StartListening has been called, so onResume and
                // later calls to this method do not start a second search while this one is
                // active.
                FormManager.locationSeeking = true;
            }
        }
    }
}
