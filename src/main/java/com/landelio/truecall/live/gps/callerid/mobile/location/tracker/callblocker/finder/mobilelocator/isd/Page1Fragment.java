/*
 * Builds the country-to-code lookup page, where the input suggests entries from the countries
 * array. The find button matches the typed name against that array. countries and country_codes
 * are parallel arrays, so a match at index i reads its code from codes[i]. showResult, which
 * Page2Fragment also calls, writes the outcome into whichever four result views it is given.
 */
package com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.mobilelocator.isd;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.landelio.truecall.live.gps.callerid.mobile.location.tracker.callblocker.finder.R;

/**
 * "FIND BY COUNTRY": the user types or picks a country in the input box and gets its ISD code. The
 * views are static so that IsdActivity can clear them on a page scroll; they are set when the view
 * is made.
 */
public class Page1Fragment extends Fragment {
    /**
     * Each newly made view overwrites these fields, so they point at the latest page's views, and
     * they are null until onCreateView first runs.
     */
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

        // Both arrays must have the same length and order, since a single index is used in both.
        final String[] countries = getResources().getStringArray(R.array.countries);
        final String[] codes = getResources().getStringArray(R.array.country_codes);
        input.setHint(R.string.country_hint);
        input.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_dropdown_item_1line, countries));

        view.findViewById(R.id.btn_find).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String entry = input.getText().toString().trim();
                for (int i = 0; i < countries.length; i++) {
                    // The match is on the whole name, ignoring case, so "india" finds "India" but
                    // "Ind" finds nothing; the first equal entry wins.
                    if (countries[i].equalsIgnoreCase(entry)) {
                        showResult(name, countryname, codeLabel, code, countries[i], codes[i]);
                        return;
                    }
                }
                // Reached when no entry matches, which includes an empty input.
                showResult(name, countryname, codeLabel, code, null, null);
            }
        });
        return view;
    }

    /**
     * Shows the countries found and their ISD code in a page's result views, or that nothing was
     * found when countries is null.
     */
    static void showResult(TextView name, TextView countryname, TextView codeLabel, TextView code, String countries, String isd) {
        // A null countries clears the other three views, and isd is then ignored.
        if (countries == null) {
            name.setText(R.string.not_found);
            countryname.setText(null);
            codeLabel.setText(null);
            code.setText(null);
        } else {
            name.setText(R.string.country);
            countryname.setText(countries);
            codeLabel.setText(R.string.isd_code);
            // The code is shown with a leading plus, e.g. 44 becomes +44.
            code.setText("+" + isd);
        }
    }
}
