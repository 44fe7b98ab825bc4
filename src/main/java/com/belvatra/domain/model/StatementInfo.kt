/*
 * Carries immutable title, subtitle and body strings for four account-opening documents, plus the
 * statement version and the contract version date.
 */
package com.belvatra.domain.model

data class StatementInfo(
    //開戶聲明
    val statementTitle: String,
    val statementSubtitle: String,
    val statementVersion: String,
    //開戶書
    val bankCommonSaleTitle: String,
    val bankCommonSaleSubtitle: String,
    val bankCommonSaleContent: String,
    //中華民國稅務居住者聲明書
    val personAgreeTitle: String,
    val personAgreeSubtitle: String,
    val personAgreeContent: String,
    //個人資訊保護聲明
    val personInfoTitle: String,
    val personInfoMsg: String,
    val contractVersionDate: String
)
