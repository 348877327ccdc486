/*
 * Process-wide cursor over the registration steps. A lazily created singleton holds an ordered
 * list of step maps with section_link and config_section keys, an index into it, and a map of
 * entered values that all steps share. Fragments read the current step, move next or previous, and
 * store field values in data.
 */
package com.brarera.iqos.main.fragments.registration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegistrationFlow {
    static RegistrationFlow instance;
    Map<String, String> data = new HashMap<>();
    List<Map<String, String>> sections;
    private int index;

    public static RegistrationFlow getInstance() {
        if (instance == null) {
            instance = new RegistrationFlow();
        }
        return instance;
    }

    private RegistrationFlow() {
    }

    public RegistrationFlow setSections(List<Map<String, String>> sections) {
        // Copies the list, so later changes to the caller's list do not alter the steps.
        this.sections = new ArrayList<>(sections);
        return this;
    }

    public String getSectionLink() {
        return this.sections.get(this.index).get("section_link");
    }

    /**
     * When no step matches, index stays as it was; when several match, the last one wins.
     */
    public void selectSection(String sectionLink, String configSection) {
        for (int i = 0; i < sections.size(); i++) {
            if (sections.get(i).get("section_link").equals(sectionLink) &&
                    sections.get(i).get("config_section").equals(configSection)) {
                this.index = i;
            }
        }
    }

    public String getConfigSection() {
        return this.sections.get(this.index).get("config_section");
    }

    public Map<String, String> getData() {
        return data;
    }

    public boolean hasNext() {
        // With three sections, index 1 gives 3 > 2, true; index 2 gives 3 > 3, false.
        return sections.size() > index + 1;
    }

    public RegistrationFlow next () {
        // Neither next nor previous checks bounds; the getters throw if index leaves the list.
        this.index += 1;
        return this;
    }

    public RegistrationFlow previous() {
        this.index -= 1;
        return this;
    }

    public RegistrationFlow clearData() {
        this.data = new HashMap<>();
        return this;
    }

    /**
     * Leaves data as it is; clearData empties it separately. setSections must follow before the
     * getters are used.
     */
    public RegistrationFlow reset() {
        this.index = 0;
        this.sections = new ArrayList<>();
        return this;
    }
}
