package app.repository

/** What AppViewModelFactory hands to the view models it builds. */
interface BaseRepository
