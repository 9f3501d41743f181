package com.solriza.gaofit.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A point of a recorded sport scene, keyed to its scene by sport_id. DBHelper only selects and
 * deletes these rows.
 */
@Table(name = "sport_scene_detail")
public class SportSceneDetail {

    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "sport_id")
    private int sportId;
}
