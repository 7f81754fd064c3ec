package com.galveria.talkart.exhibition.exmodel;

/**
 * 艺术家详情
 */
public class ExArtistInfoModel {
}
