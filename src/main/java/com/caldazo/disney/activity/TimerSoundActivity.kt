/*
 * Shows a themed screen listing timer sounds as cards. It sets the layout and a toolbar with one
 * titled tab, then wraps each item from TimerSoundManager in a CARD_TIMER_SOUND model for the
 * recycler adapter. Finally it points the manager at the sound stored in the app config. Both
 * system bars use the theme background color.
 */
package com.caldazo.disney.activity

import android.os.Bundle
import com.caldazo.disney.Ids
import com.caldazo.disney.Layouts
import com.caldazo.disney.MainApplication
import com.caldazo.disney.Strings
import com.caldazo.disney.adapter.CardAdapter
import com.caldazo.disney.manager.TimerSoundManager
import com.caldazo.disney.model.Model
import com.caldazo.walkr.theme.ThemeActivity
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeTabToolbar
import com.caldazo.walkr.view.WalkrRecyclerView

class TimerSoundActivity : ThemeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layouts.activity_timer_sound)
        findViewById<ThemeTabToolbar>(Ids.toolbar)!!.bindTabs(null, ThemeTabToolbar.TitledTabProvider(getString(Strings.timer_sound_title)))
        val adapter = CardAdapter()
        findViewById<WalkrRecyclerView>(Ids.recycler_view)!!.adapter = adapter
        val models = mutableListOf<Model>()
        // Each item becomes exactly one card in the same order; if getItems returns nothing the
        // list is empty.
        for (s in TimerSoundManager.getItems()) {
            models.add(Model(Model.Type.CARD_TIMER_SOUND, s))
        }
        adapter.setItems(models)
        // Runs after the adapter has its items, so the manager's current sound matches the saved
        // setting while the cards are shown.
        TimerSoundManager.instance.setSound(MainApplication.getInstance().config.timerSound)
    }

    /**
     * ThemeActivity.applyTheme reads these hooks, replacing the default primary color with the
     * background color.
     */
    override fun getStatusBarColor(): Int {
        return ThemeManager.getInstance().backgroundColor
    }

    override fun getNavigationBarColor(): Int {
        return ThemeManager.getInstance().backgroundColor
    }

}
