package com.sec.freshfood.Bean;

/**
 * POST /app/ucard/record/explist: one page of member-card payments. Same shape as the top-up
 * records (respBody.records[] of amount and createTime).
 */
public class Cnsumption_Record_Bean extends Top_Up_record_Bean
{
}
