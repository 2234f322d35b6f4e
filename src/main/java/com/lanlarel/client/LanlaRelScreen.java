/*
 * Provides a configuration screen for player roles. A left panel lists online players other than
 * the local one, filtered by the text field, and a right panel lists stored roles followed by
 * names still waiting for a role. Every state change calls rebuildWidgets, which clears all
 * widgets and rebuilds them from roleManager, pendingAdd, the scroll offsets and the modal flag.
 * rebuildWidgets also records positions that method_25394 later reads to draw colour swatches and
 * centred labels. Choosing a role in the modal calls setRole, which saves to disk straight away,
 * and removes the name from pendingAdd.
 */
package com.lanlarel.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class LanlaRelScreen extends class_437 {
    /**
     * Set to null by the only constructor.
     */
    private final class_437 parent;
    /**
     * Captured once when the screen is built and reused by every rebuild to read the player list.
     */
    private final class_310 mc = class_310.method_1551();

    private class_342 playerNameField;

    // 추가 대기 목록 (왼쪽에서 추가된 항목)
    private final Set<String> pendingAdd = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

    // 모달 상태 (색상 선택)
    private boolean showChooseModal = false;
    /**
     * Name the role modal applies to; the modal widgets are built only while this is non-null and
     * showChooseModal is true.
     */
    private String modalTargetName = null;

    // 레이아웃 상수
    private static final int LEFT_X = 10;
    /**
     * The left and right widths set both the button layout and the x ranges method_25401 uses to
     * decide which list a wheel event scrolls.
     */
    private static final int LEFT_W = 220;
    private static final int RIGHT_X = 240;
    private static final int RIGHT_W = 260;
    private static final int ROW_H = 22;
    private static final int PADDING = 6;

    /**
     * Both lists show at most this many rows and clamp their scroll so the last page stays full.
     * For example, 15 names allow offsets 0 to 5.
     */
    private static final int VISIBLE_ROWS = 10; // 한 화면에 보여줄 개수

    // 버튼 y좌표 보관용 맵 (우측 패널 색상 표시용)
    private final Map<String, Integer> rightRowY = new HashMap<>();

    // 스크롤 오프셋
    private int leftScroll = 0;
    private int rightScroll = 0;

    // 'change beacon' 버튼 위치 (우측 상단)
    private int beaconBtnX;
    /**
     * Recomputed on every rebuild and read in method_25394 to centre the "change beacon" label
     * above the button.
     */
    private int beaconBtnY;
    private int beaconBtnW = 88;

    // 모달 이름 버튼 표시용 위치
    private int modalNameBtnX = 0;
    /**
     * Shared between the rebuild and method_25394 so that the drawn name text is centred on the
     * inert name button.
     */
    private int modalNameBtnY = 0;
    private int modalNameBtnW = 0;
    private int modalNameBtnH = 20;

    public LanlaRelScreen() {
        super(class_2561.method_43470("Player Beacon Configuration"));
        this.parent = null;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        playerNameField = new class_342(
                this.field_22793, 16, 14, 148, 20,
                class_2561.method_43470("Player Name")
        );
        // 텍스트 바뀌면 왼쪽 스크롤을 위로 초기화
        playerNameField.method_1863(s -> {
            leftScroll = 0;
            rebuildWidgets();
        });
        this.method_37063(playerNameField);

        rebuildWidgets();
    }

    protected void rebuildWidgets() {
        // After the clear, the same text field instance is added back first, so typed text and the
        // responder survive every rebuild.
        this.method_37067();
        this.method_37063(playerNameField);

        // --- 'change beacon' 버튼 (우측 상단) ---
        int beaconBtnH = 20;
        beaconBtnW = 88;
        // Keeps the button 12 pixels from the right edge. With a width of 400, x is 400 - 88 - 12
        // = 300.
        beaconBtnX = this.field_22789 - beaconBtnW - 12;
        beaconBtnY = 14;
        String bottomLabel = switch (LanlaRel.beaconMode) {
            case NO_GRAY -> "no gray";
            case NO_BEACON -> "no beacon";
            default -> "all beacon";
        };
        class_4185 beaconModeButton = class_4185.method_46430(
                class_2561.method_43470(bottomLabel),
                b -> {
                    LanlaRel.cycleBeaconMode();
                    rebuildWidgets();
                }
        ).method_46434(beaconBtnX, beaconBtnY, beaconBtnW, beaconBtnH).method_46431();
        this.method_37063(beaconModeButton);
        // ('change beacon' 텍스트는 render()에서 그림)

        // --- 색상 선택 모달이 열려 있으면 다른 UI 구성 생략 ---
        if (!showChooseModal) {
            // ---------- LEFT LIST (현재 접속한 플레이어) ----------
            String filter = playerNameField.method_1882().toLowerCase(Locale.ROOT).trim();

            List<String> leftNames;
            if (mc.field_1724 == null || mc.field_1724.field_3944 == null) {
                leftNames = Collections.emptyList();
            } else {
                leftNames = mc.field_1724.field_3944.method_2880().stream()
                        .map(p -> p.method_2966().getName())
                        .filter(name -> !name.equals(mc.field_1724.method_7334().getName()))
                        .filter(name -> name.toLowerCase(Locale.ROOT).contains(filter))
                        .sorted(String.CASE_INSENSITIVE_ORDER)
                        .toList();
            }

            // 왼쪽 스크롤 범위 보정
            int maxLeftScroll = Math.max(0, leftNames.size() - VISIBLE_ROWS);
            // Clamping here covers every way the offset changes: wheel input, list shrinkage and
            // filter edits.
            if (leftScroll > maxLeftScroll) leftScroll = maxLeftScroll;
            if (leftScroll < 0) leftScroll = 0;

            int startY = 40;
            int y = startY;

            // 왼쪽 목록: visible 영역만 렌더 (scroll 적용)
            int idx = 0;
            for (String name : leftNames) {
                // Rows before the scroll offset are skipped without advancing y, so the first
                // visible row always sits at startY. Rows are 24 apart, so the tenth is at y = 40
                // + 9 * 24 = 256.
                if (idx < leftScroll) { idx++; continue; }        // 스크롤 위로 넘어간 항목은 건너뜀
                if (idx - leftScroll >= VISIBLE_ROWS) break;      // 보이는 개수만
                this.method_37063(class_4185.method_46430(class_2561.method_43470(name), b -> {
                    playerNameField.method_1852(name);
                }).method_46434(LEFT_X + PADDING, y, 148, ROW_H - 2).method_46431());

                this.method_37063(class_4185.method_46430(class_2561.method_43470("Add"), b -> {
                    // Clears focus before opening the modal, so Enter presses stop reaching the
                    // field's branch in method_25404.
                    pendingAdd.add(name);
                    method_25395(null);
                    playerNameField.method_25365(false);
                    // 바로 색상 선택 모달 열기
                    showChooseModal = true;
                    modalTargetName = name;
                    rebuildWidgets();
                }).method_46434(168, y, 50, ROW_H - 2).method_46431());

                y += 24;
                idx++;
            }

            // ---------- RIGHT LIST (저장된 항목들, pendingAdd 포함) ----------
            List<String> rightNames = new ArrayList<>(LanlaRel.roleManager.getAll().keySet());
            rightNames.sort(String.CASE_INSENSITIVE_ORDER);
            List<String> merged = new ArrayList<>(rightNames);
            // Pending names not already present as stored keys are appended after the sorted
            // stored names, in pendingAdd's case-insensitive order. The contains test is
            // case-sensitive.
            pendingAdd.stream().filter(p -> !merged.contains(p)).forEach(merged::add);

            // 오른쪽 스크롤 범위 보정
            int maxRightScroll = Math.max(0, merged.size() - VISIBLE_ROWS);
            if (rightScroll > maxRightScroll) rightScroll = maxRightScroll;
            if (rightScroll < 0) rightScroll = 0;
            y = startY;
            rightRowY.clear();

            // 오른쪽 목록을 visible 영역만 렌더 (scroll 적용)
            idx = 0;
            for (String name : merged) {
                if (idx < rightScroll) { idx++; continue; }
                if (idx - rightScroll >= VISIBLE_ROWS) break;

                // 이름 (클릭하면 왼쪽 입력창으로 채움)
                this.method_37063(class_4185.method_46430(class_2561.method_43470(name), b -> {
                    playerNameField.method_1852(name);
                }).method_46434(RIGHT_X + 22, y, RIGHT_W - 148, ROW_H - 2).method_46431());

                // 색상 표시는 이름 버튼 왼편에 render()에서 이 y 위치로 그림
                rightRowY.put(name, y);

                // Stored rows get working Modify and Delete buttons. Pending rows get an inert
                // Pending label and a Cancel button that only drops the name from pendingAdd.
                if (!pendingAdd.contains(name)) {
                    this.method_37063(class_4185.method_46430(class_2561.method_43470("Modify"), b -> {
                        modalTargetName = name;
                        method_25395(null);
                        playerNameField.method_25365(false);
                        showChooseModal = true;
                        rebuildWidgets();
                    }).method_46434(RIGHT_X + RIGHT_W - 120, y, 60, ROW_H - 2).method_46431());

                    this.method_37063(class_4185.method_46430(class_2561.method_43470("Delete"), b -> {
                        // removeRole saves the file at once, so the deletion persists even if the
                        // screen is then closed.
                        LanlaRel.roleManager.removeRole(name);
                        rebuildWidgets();
                    }).method_46434(RIGHT_X + RIGHT_W - 56, y, 56, ROW_H - 2).method_46431());
                } else {
                    this.method_37063(class_4185.method_46430(class_2561.method_43470("Pending"), b -> {}).method_46434(RIGHT_X + RIGHT_W - 120, y, 60, ROW_H - 2).method_46431());
                    this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), b -> {
                        pendingAdd.remove(name);
                        rebuildWidgets();
                    }).method_46434(RIGHT_X + RIGHT_W - 56, y, 56, ROW_H - 2).method_46431());
                }

                y += 24;
                idx++;
            }
        }

        // Modal: 색상 선택 팝업
        if (showChooseModal && modalTargetName != null) {
            // Centres a block about 110 pixels tall. A height of 300 gives cy = 95, which puts the
            // name button at y = 103.
            int cy = (this.field_22790 - 110) / 2;
            // 우선 플레이어 이름을 중앙에 표시할 폭 계산
            int nameTextWidth = this.field_22793.method_1727(modalTargetName);
            // The button is at least 100 pixels wide and grows with the name. With a 50-pixel name
            // and a 400-pixel screen, the width is 100 and x is (400 - 100) / 2 + 10 = 160.
            modalNameBtnW = Math.max(100, nameTextWidth + 20);
            modalNameBtnH = 20;
            modalNameBtnX = (this.field_22789 - modalNameBtnW) / 2 + 10;
            modalNameBtnY = cy + 8;

            // 플레이어 이름을 간접적으로 출력할 위치 (중앙)
            this.method_37063(class_4185.method_46430(
                class_2561.method_43470(modalTargetName),
                b -> {} // 동작 없음
            ).method_46434(modalNameBtnX, modalNameBtnY, modalNameBtnW, modalNameBtnH).method_46431());

            // The three role buttons sit at centerX - 100, centerX - 20 and centerX + 60, each 70
            // wide, so together they span the same 220 pixels as the Cancel row below.
            int centerX = (this.field_22789 / 2);
            this.method_37063(class_4185.method_46430(class_2561.method_43470("Team"), b -> {
                // Runs setRole before removing the name from pendingAdd, so when the rebuild in
                // closeModal runs the name appears as a stored row rather than a pending one.
                LanlaRel.roleManager.setRole(modalTargetName, LanlaRel.PlayerRole.TEAM);
                pendingAdd.remove(modalTargetName);
                closeModal();
            }).method_46434(centerX - 100, cy + 32, 70, 20).method_46431());

            this.method_37063(class_4185.method_46430(class_2561.method_43470("Ally"), b -> {
                LanlaRel.roleManager.setRole(modalTargetName, LanlaRel.PlayerRole.ALLY);
                pendingAdd.remove(modalTargetName);
                closeModal();
            }).method_46434(centerX - 20, cy + 32, 70, 20).method_46431());

            this.method_37063(class_4185.method_46430(class_2561.method_43470("Enemy"), b -> {
                LanlaRel.roleManager.setRole(modalTargetName, LanlaRel.PlayerRole.ENEMY_PERMANENT);
                pendingAdd.remove(modalTargetName);
                closeModal();
            }).method_46434(centerX + 60, cy + 32, 70, 20).method_46431());

            this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), b -> {
                // For a Modify on a stored name this removal has nothing to remove, and the stored
                // role stays unchanged.
                pendingAdd.remove(modalTargetName);
                closeModal();
            }).method_46434(centerX - 100, cy + 64, 220, 20).method_46431());
        }

        // Added last and unconditionally, so Close is active in both list and modal states.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Close"), b -> this.method_25419())
                .method_46434(this.field_22789 - 110, this.field_22790 - 30, 100, 20).method_46431());
    }

    private void closeModal() {
        showChooseModal = false;
        modalTargetName = null;
        rebuildWidgets();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.renderBackground();
        super.method_25394(context, mouseX, mouseY, delta);

        // Title
        context.method_27534(this.field_22793,
                class_2561.method_43470("Player Beacon Configuration"), this.field_22789 / 2, 8, 0xFFFFFF);

        // 'change beacon' 텍스트(위)
        context.method_27534(this.field_22793,
                class_2561.method_43470("change beacon"), beaconBtnX + beaconBtnW / 2, beaconBtnY - 10, 0xFFFFFF);

        // Draw colored backgrounds in right panel (색 표시)
        if (!showChooseModal) {
            // Each visible right row gets a swatch filled with its role's colour. A pending name
            // with no stored role is looked up and gets OTHER's colour.
            for (var e : rightRowY.entrySet()) {
                String name = e.getKey();
                int y = e.getValue();
                LanlaRel.PlayerRole role = LanlaRel.roleManager.getRole(name);
                int color = (role != null) ? role.getColor() : LanlaRel.PlayerRole.OTHER.getColor();

                // start(246)부터 끝(262)까지의 너비로 설정
                context.method_25294(RIGHT_X + PADDING, y + 2, RIGHT_X + 22, y + 18, color | 0xFF000000);
            }
        }

        if (showChooseModal && modalTargetName != null) {
            // 중앙에 이름을 직접 출력 — 버튼 위치와 동일한 중앙 산출
            int textWidth = this.field_22793.method_1727(modalTargetName);
            // Uses the same centring as the button. A 50-pixel name on the 100-pixel button at x
            // 160 is drawn at x = 160 + 25 = 185.
            int textX = modalNameBtnX + (modalNameBtnW - textWidth) / 2;
            // Vertically centres the text by subtracting field_2000 from the button height and
            // halving the difference.
            int textY = modalNameBtnY + (modalNameBtnH - this.field_22793.field_2000) / 2;
            context.method_27535(this.field_22793, class_2561.method_43470(modalTargetName), textX, textY, 0xFFFFFF);
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Enter is handled only while the text field reports focus through method_25370; every
        // other key goes to the superclass.
        if (playerNameField != null && playerNameField.method_25370() && keyCode == GLFW.GLFW_KEY_ENTER) {
            // The name is trimmed but its case is kept, so it enters pendingAdd as typed.
            String name = playerNameField.method_1882().trim();
            if (!name.isEmpty()) {
                pendingAdd.add(name);
                method_25395(null);
                playerNameField.method_25365(false);
                showChooseModal = true;
                modalTargetName = name;
                rebuildWidgets();
            }
            // Enter is consumed here even when the trimmed text is blank.
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /** 마우스 휠 처리: 왼쪽/오른쪽 리스트 스크롤 */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        // mouseX/mouseY are in GUI coordinates already in this callback
        if (!showChooseModal) {
            // 현재 플레이어 패널 범위인지 확인 (대략)
            if (mouseX >= LEFT_X && mouseX <= LEFT_X + LEFT_W) {
                // vertical: 양수면 위로, 음수면 아래로 (간단히 조정)
                leftScroll -= (int) vertical; // 휠 위로 -> leftScroll 감소
                // The wheel delta is truncated toward zero, so a delta of 1.0 moves one row and
                // deltas between -1 and 1 move nothing. Any overshoot is clamped by the rebuild.
                rebuildWidgets();
                return true;
            } else if (mouseX >= RIGHT_X && mouseX <= RIGHT_X + RIGHT_W) {
                rightScroll -= (int) vertical;
                rebuildWidgets();
                return true;
            }
        }
        return super.method_25401(mouseX, mouseY, horizontal, vertical);
    }

    private void renderBackground() {

    }

    @Override
    public void method_25419() {
        // The constructor always sets parent to null, so the super branch runs.
        if (this.parent != null) {
            class_310.method_1551().method_1507(this.parent);
        } else {
            super.method_25419();
        }
    }
}
