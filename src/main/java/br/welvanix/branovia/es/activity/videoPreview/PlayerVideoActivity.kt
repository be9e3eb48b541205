package br.welvanix.branovia.es.activity.videoPreview

/**
 * Reading this before assignment throws UninitializedPropertyAccessException.
 */
internal lateinit var playerVideo: PlayerVideoFragment

var url = ""
