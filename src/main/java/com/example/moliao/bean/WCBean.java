package com.example.moliao.bean;

import com.example.moliao.model.moliao.LevelEntity;

/**
 * Call control extra of type 5: a wealth or charm medal just won, shown in a dialog. It is a
 * medal as the level screen lists them (bigImg, medalName, medalDesc).
 */
public class WCBean extends LevelEntity.DataBean.Achievement.Dio {
}
