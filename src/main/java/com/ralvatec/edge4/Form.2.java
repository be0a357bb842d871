package com.ralvatec.edge4;

import android.app.Activity;
import android.location.Location;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvatec.edge4.Library.LocationHandler;
import com.ralvatec.edge4.Library.ResponseListener;
import com.ralvatec.edge4.Library.Support;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Form extends AppCompatActivity {

private FormManager manager;
private Activity activity;

    private void saveFormOpeningDate() {
        Calendar calendar = Calendar.getInstance();
        // Month and time fields are not zero-padded, while the day is. Month 3, day 5 gives
        // "-3-05", and 09:05:07 gives "9:5:7". Date and time come from the same Calendar instance,
        // so they describe the same moment.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-dd");
        DataCenter.dataSets.get(manager.id).put("date", dateFormat.format(calendar.getTime()));
        dateFormat = new SimpleDateFormat("H:m:s");
        DataCenter.dataSets.get(manager.id).put("time", dateFormat.format(calendar.getTime()));
    }

    /**
     * Builds the Pepsi section. The salesman, pack-source and reason groups are created empty and
     * hidden, and they are shown or hidden by the source spinner's listener.
     */
    private void pepsiProductsQuestions(FormReference openReference) {

        manager.AddLineBreaker(openReference.holder);
        manager.AddMicroTitle(Support.SwitchString(Support.english, "Pepsi Products", "منتجات بيبسي"), openReference.holder);

        FormReference pepsiPacksReference = new FormReference();
        FormReference pepsiSalesmanVisitReference = new FormReference();
        FormReference pepsiProductsReasonReference = new FormReference();

        openReference.objects.add(manager.AddSpinner(
                Support.SwitchString(Support.english, "How much is your weekly purchases of ALL carbonated drinks in cartons?", "ما هي مشترياتك الأسبوعية بالكرتون من جميع أصناف المشروبات الغازية؟"),
                Support.SwitchString(Support.english, "Weekly Purchase of all carbonated drinks", "الشراء الأسبوعي لجميع المشروبات الغازية"),
                Support.SwitchString(Support.english, FormManager.weekCSDSalesOptions, FormManager.weekCSDSalesOptionsAr),
                openReference.holder, "weekly_csd_sales", true
        ));

        openReference.objects.add(manager.AddSpinner(
                Support.SwitchString(Support.english, "Where do you buy your Pepsi products from?", "من أين تشتري منتجات بيبسي؟"),
                Support.SwitchString(Support.english, "pepsi products source", "مصدر منتجات بيبسي"),
                Support.SwitchString(Support.english, FormManager.pepsiProductsSourceList, FormManager.pepsiProductsSourceListAr),
                openReference.holder, "source_of_pepsi_purchase", true,
                new ResponseListener() {
                    @Override
                    public void Response(String data) {

                        // The stored answer is read back and parsed on each change. 1 shows only
                        // the salesman-frequency question, 2 only the wholesale reasons, 3 all
                        // three groups, and any other number hides them all. A value that is not
                        // an integer makes parseInt throw NumberFormatException.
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

        // Each dependent group gets its own holder inside the open section's holder, so it can be
        // toggled as one block.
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

        // Seeds the key so it exists before any checkbox is touched.
        DataCenter.dataSets.get(manager.id).put("pepsiWholesaleReasons", new ArrayList<String>());
        // This one list is shared by every reason checkbox. It holds the English option text even
        // when the Arabic labels are shown, so the saved values do not depend on the language.
        ArrayList<String> pepsiWholesaleReasons = new ArrayList<>();
        
        pepsiProductsReasonReference.AddHolder(manager.AddHolder(openReference.holder));
        manager.AddSplitter(pepsiProductsReasonReference.holder);
        manager.AddTitle(Support.SwitchString(Support.english, "Why do you buy Pepsi products from wholesalers? \n (You can choose up to 3 reasons)", "لماذا تشتري منتجات بيبسي من الجملة؟ \n (ممكن إختيار لغاية 3 أسباب)"), pepsiProductsReasonReference.holder);

        for (int i = 0; i < FormManager.pepsiWholesaleReasonOptions.length; i++) {
            final int finalI = i;
            pepsiProductsReasonReference.holder.addView(manager.createCheckBox(Support.SwitchString(Support.english, FormManager.pepsiWholesaleReasonOptions[i], FormManager.pepsiWholesaleReasonOptionsAr[i]), new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.d("Form","pepsiWholesaleReasons: "+ pepsiWholesaleReasons);
                    // The cap is checked before adding, so at most 3 reasons are held. Unchecking
                    // the box here calls this listener again with isChecked false. That removal
                    // finds nothing, and the 3 held reasons are written back unchanged.
                    if (isChecked && pepsiWholesaleReasons.size() >= 3) {
                        // deny [isChecked] ahead
                        buttonView.setChecked(false);
                        Toast.makeText(Form.this, Support.SwitchString(Support.english, "You can only select up to 3 options!", "يمكنك فقط تحديد ما يصل إلى 3 خيارات!"), Toast.LENGTH_SHORT).show();
                    } else {
                            if (isChecked) {
                                pepsiWholesaleReasons.add(FormManager.pepsiWholesaleReasonOptions[finalI]);
                            } else {
                                pepsiWholesaleReasons.remove(FormManager.pepsiWholesaleReasonOptions[finalI]);
                            }
                            // With no reason ticked, the key holds an empty string instead of a
                            // list. It starts as an empty list and only switches to a string after
                            // boxes are cleared.
                            if (pepsiWholesaleReasons.size() < 1) {
                                DataCenter.dataSets.get(manager.id).put("pepsiWholesaleReasons", "");
                            } else {
                                DataCenter.dataSets.get(manager.id).put("pepsiWholesaleReasons", pepsiWholesaleReasons);
                            }
                    }
                }
            }));
        }

        // This field is added to both the group and the manager, so the reasons key is tracked
        // alongside the other answers.
        FormObject pepsiWholeSaleReasonObject = new FormObject(
                new EditText(this), 
                Support.SwitchString(Support.english, "The reason for buying Pepsi from wholesale", "سبب شراء البيبسي من البيع بالجملة"),
                1, manager.id, "pepsiWholesaleReasons", true
        );

        pepsiProductsReasonReference.objects.add(pepsiWholeSaleReasonObject);
        manager.objects.add(pepsiWholeSaleReasonObject);

        // The three groups are registered as sub-references of the open section.
        openReference.SetSubReference(pepsiSalesmanVisitReference);
        openReference.SetSubReference(pepsiPacksReference);
        openReference.SetSubReference(pepsiProductsReasonReference);
    }

    /**
     * The result stays false, so the system back action never runs from here. Leaving only happens
     * through the dialog's confirm button, and nothing happens while blockReturn is set.
     */
    private boolean Back(boolean forced) {
        boolean result = false;

        try {
            if (!Intermediate.blockReturn) {
                Support.Dialog(
                        Support.SwitchString(Support.english, "Exit", "العودة"),
                        Support.SwitchString(Support.english, "All additions / changes will be lost\nDo you wish to proceed?", "سيتم خسارة جميع الإضافات والتعديلات\nهل تود المتابعة؟"),
                        Support.SwitchString(Support.english, "Confirm", "المتابعة"),
                        Support.SwitchString(Support.english, "Cancel", "إلغاء"),
                        new ResponseListener() {
                            @Override
                            public void Response() {
                                // The flag is set before finishing so the screen that resumes next
                                // plays the reverse slide animation.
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

        // Back always returns false here, so super.onBackPressed is never reached.
        if (Back(false)) {
            super.onBackPressed();
        }

    }

    @Override
    protected void onResume() {
        try {
            // Finishes instead of resuming when a return to the main screen is pending.
            if (Intermediate.returnToMain) {
                activity.finish();
            } else {
                Intermediate.Launch(activity);
                // The target is reset on every resume to point back at this form's data set.
                FormManager.targetID = manager.id;

                if (Intermediate.returning) {
                    Intermediate.returning = false;
                    // The flag is cleared once the reverse animation is set, so it applies to a
                    // single return.
                    Support.SetPendingAnimations(R.anim.slide_in_reverse, R.anim.slide_out_reverse);
                }

                if (!DataCenter.editMode) {
                    // Location is not checked in edit mode. The locationSeeking guard keeps a
                    // second listener from starting on later resumes.
                    if (FormManager.locationRequest && !FormManager.locationSeeking) {
                        CheckLocation();
                    }
                }
            }
        } catch (Exception e) {
            Support.Log("Form Resume Failed: ", e.toString());
        }
        super.onResume();
    }

    private void CheckLocation() {

        if (!DataCenter.editMode) {
            // The request flag is raised even when settings are off, so a later resume retries the
            // check.
            FormManager.locationRequest = true;

            // Listening starts only if the location settings check passes and no search is already
            // running.
            if (LocationHandler.CheckLocationSettings() && !FormManager.locationSeeking) {
                LocationHandler.StartListening(new ResponseListener() {
                    @Override
                    public void Response(Location location) {

                        try {
                            Support.Log("Location: ", Double.toString(location.getAccuracy()));

                            // Only fixes accurate to 50 m or better are used, and only the first
                            // one. Fixes that arrive before StopListening takes effect are ignored
                            // through locationFound.
                            if (location.getAccuracy() <= 50 && !FormManager.locationFound) {

                                FormManager.locationFound = true;
                                LocationHandler.StopListening();

                                Location destination = new Location("");
                                destination.setLatitude(Intermediate.customer.getDouble("latitude"));
                                destination.setLongitude(Intermediate.customer.getDouble("longitude"));
                                // The distance is in meters. For example, 72.4 is over the limit
                                // and asks the user to confirm, while 38.0 unlocks directly.
                                double distance = destination.distanceTo(location);
                                // The distance is stored as text, so 72.4 becomes "72.4".
                                Intermediate.locationDistance = Double.toString(distance);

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
                                                        // Confirming keeps the distant fix as the recorded
                                                        // position and unlocks the form.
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
                                                        // Declining leaves the form with the reverse
                                                        // animation, and the form stays locked.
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
                                    // Within 50 m the fix is taken without asking.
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
                // The seeking flag is set only after listening has started, so a failed settings
                // check leaves the search open to a retry.
                FormManager.locationSeeking = true;
            }
        }
    }
}
