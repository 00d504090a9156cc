// Stand-in for MPAndroidChart's Highlight (obfuscated copy, no registry serves it): only passed to i.d.onValueSelected.
package com.github.mikephil.charting.f;

public class d {
}
