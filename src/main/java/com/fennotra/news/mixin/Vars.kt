/*
 * Holds app-wide endpoint settings and the string slugs behind the resource and activity enums.
 * BASE_URL and OKTA_AUTH_URL can be set and fall back to built-in defaults whenever they are null,
 * so reading them never returns null. EResourceType parses unknown slugs to null, while
 * EActivityType throws on them.
 */
package com.fennotra.news.mixin

import java.util.NoSuchElementException

object Vars {
    private const val DEFAULT_OKTA_AUTH_URL = ""
    /**
     * Because of the custom getter, assigning null brings back the default on the next read.
     */
    var BASE_URL: String? = null
        get() = field ?: "https://android.lessons.example/"
    var OKTA_AUTH_URL: String? = null
        get() = field ?: DEFAULT_OKTA_AUTH_URL

    /**
     * toString returns the slug, not the enum name. For example, IMAGE.toString() is
     * "ImageResource", which parse maps back to IMAGE.
     */
    enum class EResourceType(private val `val`: String) {
        ARTICLE(ARTICLE_TYPE_SLUG),
        MUSIC(MUSIC_TYPE_SLUG),
        POI(POI_TYPE_SLUG),
        IMAGE(IMAGE_TYPE_SLUG),
        VIDEO(VIDEO_TYPE_SLUG);

        override fun toString(): String {
            return `val`
        }

        companion object {
            /**
             * Any unknown slug parses to null.
             */
            fun parse(s: String): EResourceType? {
                // Matching is exact and case-sensitive, so "articleresource" still yields null.
                return when (s) {
                    ARTICLE_TYPE_SLUG -> ARTICLE
                    MUSIC_TYPE_SLUG -> MUSIC
                    POI_TYPE_SLUG -> POI
                    IMAGE_TYPE_SLUG -> IMAGE
                    VIDEO_TYPE_SLUG -> VIDEO
                    else -> null
                }
            }
        }
    }

    /**
     * slug is the key that getTypeForSlug matches on. stringValue is what toString shows, so
     * string interpolation gives the display label instead of the name.
     */
    enum class EActivityType(val slug: String, private val stringValue: String) {
        AUDIO_MATCH(ACTIVITY_TYPE_SLUG_SOUNDDROP, "Soundbite"), WORDMATCH(
            ACTIVITY_TYPE_SLUG_WORDMATCH, "Mind the Gap"
        ),
        MISSINGWORDS(ACTIVITY_TYPE_SLUG_MISSINGWORDS, "Play it by Ear"), VOCABQUIZ(
            ACTIVITY_TYPE_SLUG_VOCAB, "What is it?"
        ),
        READING_COMPREHENSION(ACTIVITY_TYPE_SLUG_COMPREHENSION, "Read Out (unstable)"), SENTENCE_MIX(
            ACTIVITY_TYPE_SLUG_SENTENCEMIX, "Fragmentstein"
        ),
        WORDSCRAMBLE(ACTIVITY_TYPE_SLUG_WORDSCRAMBLE, "Spellbreaker"), MEMORYGAME(
            ACTIVITY_TYPE_SLUG_MEMORYGAME, "Déja Vù"
        ),
        LISTENINGCOMP(ACTIVITY_TYPE_SLUG_LISTENING_COMP, "Hear Me Out (unstable)"), IMAGETAGGER(
            ACTIVITY_TYPE_SLUG_IMAGE_TAGGER, "Picture Perfect (unstable)"
        ),

        TIMESTAMPQUIZ(ACTIVITY_TYPE_SLUG_TIMESTAMP_QUIZ, "Watch and Learn (unstable)"),TIMESTAMPQUIZ_ADVANCED(
            ACTIVITY_TYPE_SLUG_TIMESTAMP_QUIZ_ADVANCED, ""), BUBBLEGAME(
            ACTIVITY_TYPE_SLUG_BUBBLE_GAME, "Word Pop"
        ),
        BUBBLEGAMEDEF(ACTIVITY_TYPE_SLUG_BUBBLE_GAME_DEF, "");

        override fun toString(): String {
            return stringValue
        }

        companion object {
            /**
             * Scans entries in declaration order, and the first match wins. An unknown slug throws
             * NoSuchElementException instead of returning null.
             */
            fun getTypeForSlug(slug: String): EActivityType {
                for (activityType in entries)
                    if (activityType.slug == slug)
                        return activityType
                throw NoSuchElementException("Array contains no element matching the predicate.")
            }
        }
    }

    /**
     * The EResourceType entries use these constants, so editing one changes both what parse
     * accepts and what toString returns.
     */
    const val ARTICLE_TYPE_SLUG = "ArticleResource"
    const val MUSIC_TYPE_SLUG = "MusicResource"
    const val POI_TYPE_SLUG = "POIResource"
    const val IMAGE_TYPE_SLUG = "ImageResource"
    const val VIDEO_TYPE_SLUG = "VideoResource"

    const val ACTIVITY_TYPE_SLUG_SOUNDDROP = "audiowordmatch"
    const val ACTIVITY_TYPE_SLUG_WORDMATCH = "wordmatch"
    const val ACTIVITY_TYPE_SLUG_VOCAB = "flashcard"
    const val ACTIVITY_TYPE_SLUG_MISSINGWORDS = "missingwords"
    const val ACTIVITY_TYPE_SLUG_COMPREHENSION = "quiz"
    const val ACTIVITY_TYPE_SLUG_SENTENCEMIX = "sentencejumble"
    const val ACTIVITY_TYPE_SLUG_WORDSCRAMBLE = "wordscramble"
    const val ACTIVITY_TYPE_SLUG_MEMORYGAME = "memorygame"
    const val ACTIVITY_TYPE_SLUG_LISTENING_COMP = "listeningcomprehension"

    const val ACTIVITY_TYPE_SLUG_IMAGE_TAGGER = "imagetagger"
    const val ACTIVITY_TYPE_SLUG_TIMESTAMP_QUIZ = "timestampquiz"
    /**
     * This slug stays distinct from "timestampquiz" because lookup uses whole-string equality, not
     * prefix matching. The same holds for "bubblegame-def".
     */
    const val ACTIVITY_TYPE_SLUG_TIMESTAMP_QUIZ_ADVANCED = "timestampquiz-advanced"
    const val ACTIVITY_TYPE_SLUG_BUBBLE_GAME = "bubblegame"
    const val ACTIVITY_TYPE_SLUG_BUBBLE_GAME_DEF = "bubblegame-def"
}
