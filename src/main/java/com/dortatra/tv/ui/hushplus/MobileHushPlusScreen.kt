/*
 * Builds the phone Hush+ page: a back-arrow title row above a LazyColumn whose items come from the
 * MobileHushPlusScreenMobileHushPlusScreenClosure value. The internal composables after it are the
 * pieces such a list is made of: the opening heading, the call-to-action, the section headings,
 * pillar and add-on rows, and the footer. None of them holds state. Each draws only the text and
 * colours it is given, so the page's order and content are decided entirely by the item lambda.
 */
package com.dortatra.tv.ui.hushplus

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.surfaceNavy
import com.dortatra.tv.ui.theme.textMuted
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary

/** The phone's Hush+ page: you are inside, what the app is built on, the add-ons to come. */
@Composable
fun MobileHushPlusScreen(nav: NavController) {
    // The column fills the screen in black; only the LazyColumn below scrolls, so the title row
    // stays fixed.
    Column(Modifier.fillMaxSize().background(bgBlack)) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            // clickable comes before padding in the chain, so the tap area includes the 12dp
            // horizontal padding around the arrow. Tapping pops one entry off the navigation back
            // stack.
            Text("‹", color = textPrimary, fontSize = 28.sp, modifier = Modifier.clickable { nav.popBackStack() }.padding(horizontal = 12.dp))
            Text("Hush+", color = textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        }
        // Padding and the 12dp gap between items are set here. The items themselves come from the
        // lambda value passed as content.
        LazyColumn(
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = MobileHushPlusScreenMobileHushPlusScreenClosure,
        )
    }
}

@Composable
internal fun YouAreAlreadyInsideTheHush() {
    Column {
        // FontWeight.Black makes this the heaviest text on the page, above the 22sp bold title.
        Text("You're already inside the Hush", color = textPrimary, fontSize = 24.sp, fontWeight = FontWeight.Black)
        Text("Everything below comes with DortaTra.", color = textSecondary, fontSize = 14.sp)
    }
}

/** The page's call to action, keyed [focusKey] (its test tag); the page gives it no action of its own. */
@Composable
internal fun MobilePrimaryButtonWithKey(label: String, focusKey: String) {
    // The test tag comes first and the background is drawn before the padding, so both the tag's
    // bounds and the cyan pill cover the full width, including the 14dp vertical padding. Black
    // text is used because the fill is cyan.
    Text(
        label, color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center,
        modifier = Modifier.testTag(focusKey).fillMaxWidth().background(cyan, RoundedCornerShape(12.dp)).padding(vertical = 14.dp),
    )
}

@Composable
internal fun BuiltForTheHush() {
    // The 12dp top padding separates this heading from the item above, on top of the list's own
    // 12dp spacing.
    Text("BUILT FOR THE HUSH", color = textSecondary, fontSize = 12.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.5.sp,
        modifier = Modifier.padding(top = 12.dp))
}

@Composable
internal fun PillarRowMobile(emoji: String, name: String) {
    // Unlike the TV PillarRow, this uses 18sp and 15sp text with a 12dp gap.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(emoji, fontSize = 18.sp)
        Spacer(Modifier.width(12.dp))
        Text(name, color = textPrimary, fontSize = 15.sp)
    }
}

@Composable
internal fun AddonsFutureTeaser() {
    // The heading and its muted line sit in one column, so the list's 12dp spacing does not
    // separate them.
    Column(Modifier.padding(top = 12.dp)) {
        Text("ADD-ONS", color = textSecondary, fontSize = 12.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.5.sp)
        Text("More is on its way to the Hush.", color = textMuted, fontSize = 13.sp)
    }
}

@Composable
internal fun AddonTeaserRowMobile(title: String, tag: String, tagColor: Color) {
    // The background comes before the padding, so the navy card includes the padding inside its
    // rounded corners.
    Row(
        Modifier.fillMaxWidth().background(surfaceNavy, RoundedCornerShape(12.dp)).padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An 8dp circle in tagColor; the same colour is reused for the tag text below.
        Box(Modifier.size(8.dp).background(tagColor, CircleShape))
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column all the width left after the dot and spacer.
        Column(Modifier.weight(1f)) {
            Text(title, color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Text(tag, color = tagColor, fontSize = 12.sp)
        }
    }
}

@Composable
internal fun HushPlusFooterMobile() {
    // fillMaxWidth is needed for TextAlign.Center to centre the footer across the page.
    Text("DortaTra · Hush+", color = textMuted, fontSize = 12.sp, textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth().padding(vertical = 20.dp))
}
