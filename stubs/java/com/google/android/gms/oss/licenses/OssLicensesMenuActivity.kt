// Stand-in for play-services-oss-licenses' OssLicensesMenuActivity, which no registry here serves:
// same class name, so the app's code and manifest keep it; it lists the libraries the app ships
// and their licences from the plain resource res/raw/third_party_licenses.txt.
package com.google.android.gms.oss.licenses

import android.graphics.Typeface
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.dalrinia.aabrowser.R

/**
 * Licence list. The resource holds one block per library, blocks separated by a blank line: the
 * first line names the library, the following lines give its licence.
 */
class OssLicensesMenuActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.open_source_licenses_title)
        val density = resources.displayMetrics.density
        val padding = (16 * density).toInt()
        val list = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        // The app's theme has no action bar, so the title heads the list.
        list.addView(TextView(this).apply {
            text = title
            textSize = 22f
            setTypeface(typeface, Typeface.BOLD)
        })
        for (entry in readEntries()) {
            list.addView(TextView(this).apply {
                text = entry.first
                textSize = 18f
                setTypeface(typeface, Typeface.BOLD)
                setPadding(0, padding, 0, padding / 4)
            })
            list.addView(TextView(this).apply {
                text = entry.second
                textSize = 14f
            })
        }
        setContentView(ScrollView(this).apply { addView(list) })
    }

    /** (library, licence) pairs from the raw resource, in file order. */
    private fun readEntries(): List<Pair<String, String>> =
        resources.openRawResource(R.raw.third_party_licenses).bufferedReader().use { it.readText() }
            .split(Regex("\\n\\s*\\n"))
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .map { block -> block.substringBefore('\n') to block.substringAfter('\n', "") }
}
