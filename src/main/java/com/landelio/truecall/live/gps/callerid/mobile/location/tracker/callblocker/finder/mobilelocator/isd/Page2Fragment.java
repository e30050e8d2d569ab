/*
 * Builds the code-to-country lookup page on the same layout as Page1Fragment. The find button
 * scans the country_codes array and collects the country at each matching index of the parallel
 * countries array. It then passes the joined names and the typed code to Page1Fragment.showResult.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.mobilelocator.isd;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.R;

import java.util.ArrayList;
import java.util.List;

/**
 * "FIND BY ISD": the user types an ISD code in the input box and gets every country that has it. The
 * views are static so that IsdActivity can clear them on a page scroll; they are set when the view
 * is made.
 */
public class Page2Fragment extends Fragment {
    public static TextView countryname, code, name, codeLabel;
    public static AutoCompleteTextView input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.isd_page, container, false);
        countryname = view.findViewById(R.id.countryname);
        code = view.findViewById(R.id.code);
        name = view.findViewById(R.id.name);
        codeLabel = view.findViewById(R.id.code_label);
        input = view.findViewById(R.id.input);

        final String[] countries = getResources().getStringArray(R.array.countries);
        final String[] codes = getResources().getStringArray(R.array.country_codes);
        input.setHint(R.string.isd_hint);
        // The phone keyboard lets the user type digits and a plus sign.
        input.setInputType(InputType.TYPE_CLASS_PHONE);

        view.findViewById(R.id.btn_find).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing every plus makes "+44" and "44" the same query.
                String entry = input.getText().toString().trim().replace("+", "");
                List<String> found = new ArrayList<>();
                for (int i = 0; i < codes.length; i++) {
                    // Every match is kept, so a code shared by two entries A and B shows "A, B".
                    if (codes[i].equals(entry)) {
                        found.add(countries[i]);
                    }
                }
                // An empty list passes null, which shows the not-found text; otherwise the typed
                // code, without its plus, is shown back as the ISD code.
                Page1Fragment.showResult(name, countryname, codeLabel, code,
                        found.isEmpty() ? null : TextUtils.join(", ", found), entry);
            }
        });
        return view;
    }
}
