-- Schema of the back end for MariaDB: every table its DAOs read and write. Ids are signed BIGINT
-- keys the database numbers; user ids are the host's user keys (VARCHAR).

-- Created as the host creates it: keyed by client_key, without the id column that
-- AddOnSettingsDAO adds itself on its first failed lookup.
CREATE TABLE atlassian_host (
    client_key VARCHAR(255) NOT NULL PRIMARY KEY,
    public_key VARCHAR(512),
    oauth_client_id VARCHAR(255),
    shared_secret VARCHAR(255),
    base_url VARCHAR(255),
    product_type VARCHAR(255),
    description VARCHAR(255),
    service_entitlement_number VARCHAR(255),
    addon_installed INT,
    created_date DATETIME,
    last_modified_date DATETIME,
    created_by VARCHAR(255),
    last_modified_by VARCHAR(255),
    first_configuration INT
);

CREATE TABLE qji_comments (
    com_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    com_id_user VARCHAR(255),
    com_id_entity BIGINT,
    com_entity_type INT,
    com_comment_date DATETIME,
    com_comment TEXT
);

CREATE TABLE qjj_attachments (
    adj_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    adj_attachment_name VARCHAR(255),
    adj_id_entity BIGINT,
    adj_entity_type INT,
    adj_upload_date DATETIME,
    adj_id_user VARCHAR(255)
);

CREATE TABLE qji_restrictions_types (
    tre_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tre_name VARCHAR(255),
    tre_description TEXT,
    tre_id_owner BIGINT
);

CREATE TABLE qji_restrictions (
    res_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    res_summary VARCHAR(255),
    res_description TEXT,
    res_mandatory INT,
    res_id_entity BIGINT,
    res_entity_type INT,
    res_id_restriction_type BIGINT
);

CREATE TABLE tag_notes (
    not_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    not_id_owner BIGINT,
    not_id_user VARCHAR(255),
    not_title VARCHAR(255),
    not_summary TEXT,
    not_color VARCHAR(32),
    not_id_issue BIGINT,
    not_id_project BIGINT,
    not_note_type INT,
    not_date DATETIME
);

CREATE TABLE tag_items_notes (
    inc_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    inc_check INT,
    inc_summary TEXT,
    inc_id_notes BIGINT
);

CREATE TABLE tag_notes_user (
    usr_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    usr_id_user VARCHAR(255),
    usr_type INT,
    usr_id_note BIGINT,
    usr_date DATETIME
);

CREATE TABLE qji_design_packages (
    pak_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    pak_name VARCHAR(255),
    pak_description TEXT,
    pak_id_parent BIGINT,
    pak_id_project BIGINT,
    pak_id_owner BIGINT,
    pak_id_user VARCHAR(255)
);

CREATE TABLE qji_design_elements (
    elm_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    elm_name VARCHAR(255),
    elm_description TEXT,
    elm_element_type INT,
    elm_id_stereotype BIGINT,
    elm_id_package_owner BIGINT,
    elm_id_priority BIGINT,
    elm_complexity INT,
    elm_id_parent BIGINT,
    elm_id_project BIGINT,
    elm_id_user VARCHAR(255)
);

CREATE TABLE qji_design_issues_rel (
    rid_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    rid_id_design_element BIGINT,
    rid_id_issue BIGINT
);

CREATE TABLE qji_design_stereotypes (
    est_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    est_name VARCHAR(255),
    est_description TEXT,
    est_id_icon VARCHAR(255),
    est_type INT,
    est_id_owner BIGINT
);

CREATE TABLE qji_scenarios_use_cases (
    esc_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    esc_name VARCHAR(255),
    esc_scenario_type INT,
    esc_id_element BIGINT,
    esc_principal_step_join INT
);

CREATE TABLE qji_scenarios_steps (
    pas_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    pas_id_scenario BIGINT,
    pas_description TEXT,
    pas_input_data TEXT,
    pas_order BIGINT,
    pas_owner INT
);

CREATE TABLE qji_time_record_type (
    rty_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    rty_name VARCHAR(255),
    rty_color VARCHAR(32),
    rty_id_owner BIGINT
);

-- Links a record type to a Jira status (ssu_id_state holds the status id)
CREATE TABLE qji_states_subtypes (
    ssu_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    ssu_id_record_type BIGINT,
    ssu_id_state BIGINT
);

CREATE TABLE qji_time_record (
    tir_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tir_registration_date DATETIME,
    tir_id_entity BIGINT,
    tir_entity_type INT,
    tir_worked_time BIGINT,
    tir_id_user VARCHAR(255),
    tir_annotations TEXT,
    tir_id_registration_type BIGINT,
    tir_id_state BIGINT,
    tir_id_owner BIGINT,
    tir_id_project BIGINT,
    tir_id_jira_worklog BIGINT
);

CREATE TABLE qji_pause_types (
    pty_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    pty_name VARCHAR(255),
    pty_id_owner BIGINT
);

CREATE TABLE qji_pause_time_record (
    ptr_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    ptr_id_pause_type BIGINT,
    ptr_registration_date DATETIME,
    ptr_pause_time BIGINT,
    ptr_id_entity BIGINT,
    ptr_entity_type INT,
    ptr_id_user VARCHAR(255),
    ptr_annotations TEXT,
    ptr_id_owner BIGINT,
    ptr_id_record_type BIGINT,
    ptr_id_state BIGINT,
    ptr_id_project BIGINT,
    ptr_id_jira_worklog BIGINT
);

-- eti_id_state is bound and read as text by EstimateTimeDAO
CREATE TABLE qji_estimated_time (
    eti_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    eti_id_state VARCHAR(255),
    eti_estimated_time BIGINT,
    eti_id_entity BIGINT,
    eti_id_owner BIGINT,
    eti_entity_type INT,
    eti_remaining_time BIGINT,
    eti_id_project BIGINT
);

CREATE TABLE qji_teams (
    tea_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tea_name VARCHAR(255),
    tea_description TEXT,
    tea_leader VARCHAR(255),
    tea_id_owner BIGINT,
    tea_id_avatar BIGINT,
    tea_allow_all_projects INT
);

CREATE TABLE qji_team_members (
    tme_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tme_id_team BIGINT,
    tme_id_user VARCHAR(255),
    tme_availability DECIMAL(10,2)
);

CREATE TABLE qji_roles (
    tro_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tro_name VARCHAR(255),
    tro_id_owner BIGINT
);

CREATE TABLE qji_team_members_roles (
    mro_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    mro_id_team_member BIGINT,
    mro_id_role BIGINT
);

CREATE TABLE qji_team_projects (
    tpr_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tpr_id_team BIGINT,
    tpr_id_project BIGINT
);

CREATE TABLE qji_team_issues (
    tis_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tis_id_team BIGINT,
    tis_id_user VARCHAR(255),
    tis_id_issue BIGINT,
    tis_start_date DATETIME
);

CREATE TABLE qji_unavailable_dates (
    uda_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    uda_id_user VARCHAR(255),
    uda_start_date DATETIME,
    uda_time DECIMAL(10,2),
    uda_repeat_pattern INT,
    uda_finish_date DATETIME,
    uda_end_date DATETIME,
    uda_description TEXT,
    uda_id_owner BIGINT
);

CREATE TABLE qji_user_configuration (
    ucf_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    ucf_id_user VARCHAR(255),
    ucf_id_owner BIGINT,
    ucf_hour_cost DECIMAL(12,2),
    ucf_created_from DATETIME
);

CREATE TABLE qji_user_costs_history (
    uch_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    uch_id_user VARCHAR(255),
    uch_id_owner BIGINT,
    uch_hour_cost DECIMAL(12,2),
    uch_from_date DATETIME,
    uch_until_date DATETIME
);

CREATE TABLE qji_currency (
    cur_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    cur_id_currency BIGINT,
    cur_id_owner BIGINT
);
