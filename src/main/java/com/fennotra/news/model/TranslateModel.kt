/*
 * Models a serialized translation response as nested data holding a list of translation entries,
 * and exposes the text of the first entry.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
class TranslateModel {
    @Serializable
    var data: Data? = null

        /**
         * Get translated string
         *
         * @return translation string
         */
        val translation: String? get() {

            // Returns null when data, its list or its first element is missing, so an empty list
            // gives null instead of throwing.
            if (data != null) {
                if (data?.translations != null) {
                    if ((data?.translations?.getOrNull(0)) != null) {
                        return data?.translations?.getOrNull(0)?.translatedText
                    }
                }
            }
            return null
        }

        @Serializable
        class Data {
            @Serializable
            var translations: ArrayList<Translations>? = null

            @Serializable
            class Translations {

                /**
                 * May itself be null, and translation passes that null through unchanged.
                 */
                var translatedText: String? = null

            }

        }

}
