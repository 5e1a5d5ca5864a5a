/*
 * Describes a fixed catalogue of bundled tutorial videos for two device families. Each entry
 * carries a string resource for its title, a length in seconds, relative paths to the video and
 * its thumbnail, and an optional category. Every concrete class supplies all of its data as
 * constructor defaults, so a no-argument call yields the catalogue entry while a caller can still
 * override any field. The companion values() functions build the ordered lists that callers
 * iterate. getDuration converts the stored seconds with TimeUnit.convert, which truncates, so 143
 * seconds in MINUTES gives 2.
 */
package com.pax.app.data.model

import com.pax.app.R
import java.util.concurrent.TimeUnit

/**
 * Sealed, so every subtype is declared here and a when over it can be exhaustive; subtypes are
 * grouped by device family into nested sealed classes.
 */
sealed class VideoTutorial {
    abstract val titleResId: Int
    abstract val durationInSeconds: Long
    abstract val url: String
    abstract val thumbnailPath: String
    /**
     * Null means the video belongs to no category; subclasses that always have one override it
     * with the non-null Category type.
     */
    abstract val category: Category?

    fun getDuration(unit: TimeUnit) = unit.convert(durationInSeconds, TimeUnit.SECONDS)

    /**
     * A when over this type covers only the five PAX3 entries below, without an else branch.
     */
    sealed class PAX3VideoTutorial : VideoTutorial() {
        class GettingStartedVideoTutorial(
            override val titleResId: Int = R.string.video_tutorial_title_getting_started,
            override val durationInSeconds: Long = 143,
            override val url: String = "videos/pax3_getting_started.mp4",
            override val thumbnailPath: String = "videos/thumbnails/pax3_getting_started.png",
            override val category: Category = Category.GETTING_STARTED
        ) : PAX3VideoTutorial()

        class GamesVideoTutorial(
            override val titleResId: Int = R.string.video_tutorial_title_games,
            override val durationInSeconds: Long = 134,
            override val url: String = "videos/pax3_games.mp4",
            override val thumbnailPath: String = "videos/thumbnails/pax3_games.png",
            override val category: Category = Category.GAMES
        ) : PAX3VideoTutorial()

        class CompleteKitContentsVideoTutorial(
            override val titleResId: Int = R.string.video_tutorial_title_complete_kit_contents,
            override val durationInSeconds: Long = 33,
            override val url: String = "videos/pax3_complete_kit_contents.mp4",
            override val thumbnailPath: String = "videos/thumbnails/pax3_complete_kit_contents.png",
            override val category: Category? = null
        ) : PAX3VideoTutorial()

        class SettingTemperatureVideoTutorial(
            override val titleResId: Int = R.string.video_tutorial_title_setting_temperature,
            override val durationInSeconds: Long = 35,
            override val url: String = "videos/pax3_setting_the_temperature.mp4",
            override val thumbnailPath: String = "videos/thumbnails/pax3_setting_the_temperature.png",
            override val category: Category? = null
        ) : PAX3VideoTutorial()

        class CleaningDeviceVideoTutorial(
            override val titleResId: Int = R.string.video_tutorial_title_cleaning_your_device,
            override val durationInSeconds: Long = 90,
            override val url: String = "videos/pax3_cleaning_your_device.mp4",
            override val thumbnailPath: String = "videos/thumbnails/pax3_cleaning_your_device.png",
            override val category: Category? = null
        ) : PAX3VideoTutorial()

        companion object {
            // Constructs fresh instances on every call rather than sharing objects, in this fixed
            // display order; entries with a null category are listed alongside categorised ones.
            fun values(): List<PAX3VideoTutorial> = listOf(
                GettingStartedVideoTutorial(),
                GamesVideoTutorial(),
                CompleteKitContentsVideoTutorial(),
                SettingTemperatureVideoTutorial(),
                CleaningDeviceVideoTutorial()
            )
        }
    }

    sealed class EraVideoTutorial : VideoTutorial() {
        class GettingStartedVideoTutorial(
            override val titleResId: Int = R.string.video_tutorial_title_getting_started,
            override val durationInSeconds: Long = 57,
            override val url: String = "videos/era_getting_started.mp4",
            override val thumbnailPath: String = "videos/thumbnails/era_getting_started.png",
            override val category: Category = Category.GETTING_STARTED
        ) : EraVideoTutorial()

        class GamesVideoTutorial(
            override val titleResId: Int = R.string.video_tutorial_title_games,
            override val durationInSeconds: Long = 138,
            override val url: String = "videos/era_games.mp4",
            override val thumbnailPath: String = "videos/thumbnails/era_games.png",
            override val category: Category = Category.GAMES
        ) : EraVideoTutorial()

        class Drawing(
            override val titleResId: Int = R.string.video_tutorial_title_drawing,
            override val durationInSeconds: Long = 6,
            override val url: String = "videos/pax_how_to_draw.mp4",
            override val thumbnailPath: String = "videos/thumbnails/era_getting_started.png",
            override val category: Category? = null
        ) : EraVideoTutorial()

        companion object {
            /**
             * Lists the getting-started entry, then the games entry, as new instances on each
             * call.
             */
            fun values(): List<EraVideoTutorial> = listOf(
                GettingStartedVideoTutorial(),
                GamesVideoTutorial()
            )
        }
    }

    /**
     * Only these two categories exist; every other entry uses a null category instead.
     */
    enum class Category {
        GETTING_STARTED, GAMES
    }
}
