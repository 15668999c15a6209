package com.app.patcher.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.SearchView;

import com.app.patcher.R;
import com.app.patcher.SharedPreference;
import com.app.patcher.Utils;
import com.app.patcher.adapters.SharedPreferenceDetailAdapter;
import com.app.patcher.listeners.SharedPreferenceSave;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Shows the entries of an app's preference file and writes edited values back, both through root.
 */
public class SharedPreferenceDetailActivity extends AppCompatActivity implements SharedPreferenceSave {

    private static final List<String> TYPES = Arrays.asList("string", "int", "long", "float", "boolean");

    private String path;
    private Document document;
    private Map<SharedPreference, Element> elements = new HashMap<>();
    private SharedPreferenceDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_preference_detail);
        String file = getIntent().getStringExtra(Utils.SHARED_PREFS);
        setTitle(file);

        List<SharedPreference> sharedPreferences = new ArrayList<>();
        try {
            path = getPackageManager().getApplicationInfo(getIntent().getStringExtra(Utils.app_apk), 0).dataDir
                    + "/shared_prefs/" + file;
            String xml = TextUtils.join("\n", Utils.runAsRoot("cat '" + path + "'", null));
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            for (Node node = document.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling()) {
                // a string set or any other kind stays in the file as it is, but is not shown
                if (node instanceof Element && TYPES.contains(node.getNodeName())) {
                    Element element = (Element) node;
                    String value = element.getTagName().equals("string") ? element.getTextContent() : element.getAttribute("value");
                    SharedPreference sharedPreference = new SharedPreference(element.getAttribute("name"), value, element.getTagName());
                    sharedPreferences.add(sharedPreference);
                    elements.put(sharedPreference, element);
                }
            }
        } catch (Exception e) {
            // a file that cannot be read or parsed shows no rows
        }

        adapter = new SharedPreferenceDetailAdapter(this, sharedPreferences, this);
        ((RecyclerView) findViewById(R.id.rvSharedPreference)).setAdapter(adapter);
        ((SearchView) findViewById(R.id.svSearch)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return true;
            }
        });
    }

    // writes the new value into its entry and the whole file back through root
    @Override
    public void saveSharedPreference(SharedPreference sharedPreference) {
        Element element = elements.get(sharedPreference);
        if (element.getTagName().equals("string"))
            element.setTextContent(sharedPreference.getValue());
        else
            element.setAttribute("value", sharedPreference.getValue());
        try {
            StringWriter xml = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(xml));
            Utils.runAsRoot("cat > '" + path + "'", xml.toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        adapter.notifyDataSetChanged();
    }
}
