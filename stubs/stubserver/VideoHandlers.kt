/*
 * Stand-in server, video app area: config, home pages, type lists, filter, search, detail,
 * views, link parsing, favourites, watch/read history and danmaku. Part of StubServer.
 */
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object VideoHandlers {

    /** An item of the catalogue as the lists show it (HjVideoBean). */
    fun card(it: JsonObject) = obj(
        "id" to it.int("id"), "name" to it.str("name"), "pic" to it.str("pic"), "des" to it.str("des"),
        "tag" to it.str("tag"), "state" to it.int("state"), "isupdate" to it.int("isupdate"), "ismanhua" to it.int("ismanhua")
    )

    fun newestFirst(rows: List<JsonObject>) = rows.sortedByDescending { it.int("addtime") }

    fun register(s: StubServer) {
        s.route("api/config") { r ->
            val c = s.settings()
            val o = JsonObject()
            for ((k, v) in c.entrySet()) o.add(k, v)
            for (k in listOf("token", "doa", "tpa", "uua", "exitcustomlink", "secretId", "secretKey")) o.addProperty(k, r.enc(c.str(k)))
            o.addProperty("code", 200)
            o
        }

        s.route("api/home") { r ->
            val t = r.i("tab")
            val items = s.objects("items")
            fun section(id: Int) = json(items.filter { it.strs("sections").contains("$id") }.map(::card))
            val inSections = items.filter { item -> listOf(121 + t, 126 + t, 131 + t).any { item.strs("sections").contains("$it") } }
            obj("code" to 200, "info" to obj(
                "banner" to items.filter { it.get("banner")?.asBoolean == true }.map {
                    obj("id" to it.int("id"), "name" to it.str("name"), "des" to it.str("des"), "spic" to it.str("spic"), "state" to it.int("state"))
                },
                "newup" to newestFirst(items).take(12).map(::card),
                "top" to items.sortedByDescending { it.int("views") }.take(12).map(::card),
                "hhj" to section(121 + t), "hhy" to section(126 + t), "hhz" to section(131 + t),
                "hother" to (items - inSections.toSet()).map(::card)
            ))
        }

        s.route("api/type/list") { _ -> s.db.getAsJsonObject("types") }

        s.route("api/vod/filter") { r ->
            val type = r.i("type"); val plot = r.s("plot"); val state = r.s("state"); val year = r.s("year")
            var rows = s.objects("items").filter {
                (type == 0 || (type >= 100 && it.strs("sections").contains("$type")) || it.int("type") == type) &&
                    (plot.isEmpty() || plot == "全部剧情" || it.str("plot") == plot) &&
                    (state.isEmpty() || state == "99999" || it.str("state") == state) &&
                    (year.isEmpty() || year == "全部年份" || it.str("year") == year)
            }
            rows = if (r.s("sort") == "1") rows.sortedByDescending { it.int("views") } else newestFirst(rows)
            obj("code" to 200, "info" to obj("ty" to s.page(rows, r.i("page"), r.i("size", 18)).map(::card)))
        }

        s.route("api/vod/search") { r ->
            val k = r.s("keyword").trim().lowercase()
            val rows = if (k.isEmpty()) emptyList() else s.objects("items").filter { item ->
                listOf("name", "actor", "des").any { item.str(it).lowercase().contains(k) }
            }
            obj("code" to 200, "info" to obj("ty" to s.page(rows, r.i("page"), r.i("size", 18)).map(::card)))
        }

        // the ranking: the most viewed first
        s.route("api/vod/rank") { _ ->
            obj("code" to 200, "info" to obj("datas" to s.objects("items").sortedByDescending { it.int("views") }.map {
                obj("id" to it.int("id"), "name" to it.str("name"), "pic" to it.str("pic"), "note" to it.str("note"),
                    "sortdes" to it.str("des"), "state" to it.int("state"), "isupdate" to it.int("isupdate"))
            }))
        }

        s.route("api/vod/detail") { r ->
            val it = s.find("items", r.i("id")) ?: return@route obj("code" to 404)
            // serial=1 reads the item as a comic: its chapters; otherwise its episodes
            val serial = r.s("serial") == "1"
            val links = if (serial || it.objs("episodes").isEmpty())
                it.objs("chapters").mapIndexed { n, ch -> obj("num" to ch.str("num"), "rlink" to r.enc("${it.int("id")}##$n")) }
            else it.objs("episodes").map { ep -> obj("num" to ep.str("num"), "rlink" to r.enc(ep.str("url"))) }
            val downloads = it.objs("downloads").map { d -> obj("num" to d.str("num"), "dlink" to r.enc(d.str("url"))) }
            obj("code" to 200, "info" to obj(
                "if" to obj(
                    "v_id" to it.int("id"), "v_name" to it.str("name"), "v_pic" to it.str("pic"), "v_spic" to it.str("spic"),
                    "v_des" to it.str("des"), "v_actor" to it.str("actor"), "v_director" to it.str("director"),
                    "v_company" to it.str("company"), "v_nickname" to it.str("nickname"), "v_note" to it.str("note"),
                    "v_longtxt" to it.str("longtxt"), "v_douban" to (it.get("douban")?.asDouble ?: 0.0),
                    "v_state" to it.int("state"), "v_addtime" to it.int("addtime"), "v_lang" to it.str("lang"),
                    "v_publisharea" to it.str("area"), "v_publishyear" to it.int("year"), "v_reek" to "${it.int("views")}",
                    "v_total" to "${links.size}", "isupdate" to it.int("isupdate")
                ),
                "pd" to if (links.isEmpty()) emptyList() else listOf(obj("oname" to it.str("oname").ifEmpty { "线路1" }, "link" to links)),
                "vd" to if (downloads.isEmpty()) emptyList() else listOf(obj("oname" to "下载", "link" to downloads)),
                "mr" to s.objects("items").filter { o -> o.int("type") == it.int("type") && o.int("id") != it.int("id") }.take(6).map {
                    obj("id" to it.int("id"), "des" to it.str("des"), "pic" to it.str("pic"), "name" to it.str("name"), "tag" to it.str("tag"))
                }
            ))
        }

        s.route("api/vod/view") { r ->
            val it = s.find("items", r.i("id")) ?: return@route obj("code" to 404)
            it.addProperty("views", it.int("views") + 1)
            obj("code" to 200)
        }

        s.route("api/vod/parse") { r ->
            val map = s.db.getAsJsonObject("parseMap")
            val real = map.entrySet().firstOrNull { it.key.replace("{BASE}", r.base) == r.s("url") }?.value?.asString
            if (real == null) obj("code" to 404, "info" to obj("reallink" to ""))
            else obj("code" to 200, "info" to obj("reallink" to real))
        }

        // favourites and history keep one row per (ucode, vid)
        fun rowsOf(list: String, r: Req) = newestFirst(s.objects(list).filter { it.str("ucode") == r.s("ucode") })
        fun historyRow(r: Req) = s.objects("history").firstOrNull { it.str("ucode") == r.s("ucode") && it.str("vid") == r.s("vid") }
        fun listAnswer(list: String, r: Req) = obj("code" to 200, "info" to obj("ty" to
            s.page(rowsOf(list, r), r.i("page"), r.i("size", 30)).map {
                val item = s.find("items", it.int("vid"))
                obj("id" to it.int("vid"), "name" to it.str("vname"), "pic" to it.str("pic"), "des" to "", "tag" to "",
                    "state" to (item?.int("state") ?: 0), "isupdate" to 0, "ismanhua" to it.int("ismanhua"))
            }))
        fun delete(list: String, r: Req): JsonObject {
            val gone = ids(r.s("ids"))
            val keep = JsonArray()
            s.objects(list).filterNot { it.str("ucode") == r.s("ucode") && it.str("vid") in gone }.forEach(keep::add)
            s.db.add(list, keep)
            return obj("code" to 200)
        }

        s.route("api/fav/add") { r ->
            if (r.s("ucode").isEmpty() || r.s("vid").isEmpty()) return@route obj("code" to 201)
            if (s.objects("favs").any { it.str("ucode") == r.s("ucode") && it.str("vid") == r.s("vid") }) return@route obj("code" to 201)
            s.list("favs").add(obj("ucode" to r.s("ucode"), "vid" to r.i("vid"), "vname" to r.s("vname"), "pic" to r.s("vpic"),
                "ismanhua" to if (r.s("type") == "2") 1 else 0, "addtime" to now()))
            obj("code" to 200)
        }
        s.route("api/fav/list") { r -> listAnswer("favs", r) }
        s.route("api/fav/delete") { r -> delete("favs", r) }

        s.route("api/history/save") { r ->
            if (r.s("ucode").isEmpty() || r.s("vid").isEmpty()) return@route obj("code" to 201)
            val row = historyRow(r)
                ?: obj("ucode" to r.s("ucode"), "vid" to r.i("vid")).also { s.list("history").add(it) }
            row.addProperty("vname", r.s("vname")); row.addProperty("pic", r.s("pic"))
            row.addProperty("pos", r.s("pos")); row.addProperty("timed", r.s("timed"))
            row.addProperty("ismanhua", if (r.s("type") == "2") 1 else 0); row.addProperty("addtime", now())
            obj("code" to 200)
        }
        s.route("api/history/one") { r ->
            val row = historyRow(r)
            if (row == null) obj("code" to 201, "info" to obj("pos" to "0", "timed" to "0"))
            else obj("code" to 200, "info" to obj("pos" to row.str("pos"), "timed" to row.str("timed")))
        }
        s.route("api/history/list") { r -> listAnswer("history", r) }
        s.route("api/history/delete") { r -> delete("history", r) }

        // danmaku: the list in the AcFun form, an array of arrays of {"c": "time,color,mode,size,user,sent", "m": text}
        s.route("api/danmaku/list") { r ->
            val rows = s.objects("danmaku").filter { it.str("vid") == r.s("vid") && it.str("cpos") == r.s("cpos") }
                .sortedBy { it.int("time") }
                .map { obj("c" to "${it.int("time")},${it.str("color")},${it.str("mode")},${it.str("size")},${it.str("ucode")},${it.int("sent")}", "m" to it.str("text")) }
            json(listOf(json(rows)))
        }
        s.route("api/danmaku/send") { r ->
            if (r.s("text").isBlank() || r.s("vid").isEmpty()) return@route obj("code" to 201)
            s.list("danmaku").add(obj("vid" to r.s("vid"), "cpos" to r.s("cpos"), "time" to r.i("time"), "color" to r.s("color"),
                "mode" to r.s("mode"), "size" to r.s("size"), "ucode" to r.s("ucode"), "text" to r.s("text"), "sent" to now()))
            obj("code" to 200)
        }
    }
}
