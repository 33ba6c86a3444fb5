/*
 * Stand-in server, articles area and the rest: articles (list, detail), poems, wallpapers
 * (list, detail) and feedback. Part of StubServer.
 */
package stubserver

object MiscHandlers {

    fun register(s: StubServer) {
        s.route("api/wen/list") { r ->
            obj("code" to 200, "info" to obj("wens" to s.page(s.objects("wens"), r.i("page"), r.i("size", 15)).map {
                obj("id" to it.int("id"), "title" to it.str("title"), "pic" to it.str("pic"), "outline" to it.str("outline"))
            }))
        }
        s.route("api/wen/detail") { r ->
            val w = s.find("wens", r.i("id"))
            obj("code" to if (w == null) 404 else 200, "info" to obj("wen" to listOfNotNull(w).map {
                obj("title" to it.str("title"), "pic" to it.str("pic"), "author" to it.str("author"), "body" to it.str("body"))
            }))
        }

        // start is an offset, size a count
        s.route("api/shi/list") { r ->
            obj("code" to 200, "info" to obj("shis" to s.objects("shis").drop(maxOf(r.i("start"), 0)).take(r.i("size", 50)).map {
                obj("title" to it.str("title"), "pic" to it.str("pic"), "outline" to it.str("outline"), "content" to it.str("content"))
            }))
        }

        s.route("api/bizhi/list") { r ->
            obj("code" to 200, "info" to obj("pic" to s.page(s.objects("bizhi"), r.i("page"), r.i("size", 15)).map {
                obj("picid" to it.int("id"), "title" to it.str("title"), "numpic" to "${it.strs("pics").size}", "pic" to (it.strs("pics").firstOrNull() ?: ""))
            }))
        }
        s.route("api/bizhi/detail") { r ->
            val b = s.find("bizhi", r.i("id"))
            obj("code" to if (b == null) 404 else 200, "info" to obj("pic" to listOfNotNull(b).map {
                obj("picbody" to it.strs("pics").joinToString("\r\n"), "title" to it.str("title"))
            }))
        }

        s.route("api/feedback") { r ->
            if (r.s("content").isBlank()) return@route obj("code" to 201)
            s.list("feedback").add(obj("ver" to r.s("ver"), "vid" to r.s("vid"), "content" to r.s("content"), "time" to now()))
            obj("code" to 200)
        }
    }
}
