/*
 * Stand-in server, forum area: posts (publish, list by section and sort, detail with comments,
 * mine, delete, report) and the coin-locked link (check, and the record of a payment).
 * Part of StubServer.
 */
package stubserver

import com.google.gson.JsonArray

object ForumHandlers {

    fun register(s: StubServer) {
        s.route("api/tiezi/publish") { r ->
            val user = s.user(r.s("ucode"))
            if (user == null || user.get("banned")?.asBoolean == true || (r.s("title").isBlank() && r.s("content").isBlank()))
                return@route obj("code" to 201)
            val t = now()
            s.list("posts").add(obj(
                "id" to s.nextId("posts"), "type" to r.i("type"), "title" to r.s("title"), "content" to r.s("content"),
                "keyword" to r.s("keyword"), "pics" to r.s("pics"), "video" to r.s("video"), "panlink" to r.s("panlink"),
                "needcoin" to r.i("needcoin"), "author" to r.s("author").ifEmpty { user.str("nickname") },
                "authorUcode" to r.s("ucode"), "nickpic" to r.s("nickpic").ifEmpty { user.str("nickpic") },
                "addtime" to t, "agree" to 0, "lastReply" to t
            ))
            obj("code" to 200)
        }

        s.route("api/tiezi/list") { r ->
            val type = r.i("type")
            val rows = s.objects("posts").filter { type == 0 || it.int("type") == type }
                .sortedByDescending { if (r.s("sort") == "1") it.int("addtime") * 1000L + it.int("id") else it.int("lastReply") * 1000L + it.int("id") }
            obj("code" to 200, "info" to obj("datas" to s.page(rows, r.i("page"), s.settings().int("pageSize")).map {
                obj("id" to it.int("id"), "title" to it.str("title"), "author" to it.str("author"),
                    "pic" to it.str("pics"), "addtime" to it.int("addtime"), "content" to it.str("content"),
                    // the link of a coin-locked post is shown only on its page, after the check
                    "panlink" to if (it.int("needcoin") > 0) "" else it.str("panlink"),
                    "nickpic" to it.str("nickpic"), "keyword" to it.str("keyword"), "video" to it.str("video"))
            }))
        }

        s.route("api/tiezi/info") { r ->
            val p = s.find("posts", r.i("id")) ?: return@route obj("code" to 404)
            val tz = obj()
            for (k in listOf("title", "authorUcode", "author", "nickpic", "panlink", "pics", "content", "keyword", "video")) tz.addProperty(k, p.str(k))
            for (k in listOf("id", "agree", "needcoin", "addtime")) tz.addProperty(k, p.int(k))
            obj("code" to 200, "info" to obj("tzinfo" to tz, "plun" to CommunityHandlers.pluns(s, r.s("id"), "1", 0)))
        }

        s.route("api/tiezi/mine") { r ->
            val rows = s.objects("posts").filter { r.s("ucode").isNotEmpty() && it.str("authorUcode") == r.s("ucode") }.sortedByDescending { it.int("id") }
            obj("code" to 200, "tiezi" to s.page(rows, r.i("page"), s.settings().int("pageSize")).map {
                obj("tieziid" to it.int("id"), "content" to it.str("title").ifEmpty { it.str("content") }, "pic" to it.str("pics").split("$#").first())
            })
        }

        s.route("api/tiezi/delete") { r ->
            val gone = ids(r.s("ids"))
            val keep = JsonArray()
            s.objects("posts").filterNot { r.s("ucode").isNotEmpty() && it.str("authorUcode") == r.s("ucode") && it.str("id") in gone }.forEach(keep::add)
            s.db.add("posts", keep)
            obj("code" to 200)
        }

        s.route("api/tiezi/report") { r ->
            if (s.find("posts", r.i("id")) == null) return@route obj("code" to 404)
            s.list("reports").add(obj("id" to r.i("id"), "reason" to r.s("reason"), "time" to now()))
            obj("code" to 200)
        }

        // GET: 200 when the user may see the link (free, the author's own, or paid for); POST records a payment
        s.route("api/tiezi/paid") { r ->
            val p = s.find("posts", r.i("tzid")) ?: return@route obj("code" to 404)
            val ucode = r.s("ucode")
            if (r.method == "POST") {
                if (ucode.isEmpty()) return@route obj("code" to 201)
                s.list("paid").add(obj("tzid" to r.i("tzid"), "ucode" to ucode, "time" to now()))
                return@route obj("code" to 200)
            }
            val ok = p.int("needcoin") <= 0 || (ucode.isNotEmpty() && (p.str("authorUcode") == ucode ||
                s.objects("paid").any { it.int("tzid") == p.int("id") && it.str("ucode") == ucode }))
            obj("code" to if (ok) 200 else 201)
        }
    }
}
